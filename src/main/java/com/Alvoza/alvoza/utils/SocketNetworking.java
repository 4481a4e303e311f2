package com.Alvoza.alvoza.utils;

import com.Alvoza.alvoza.R;
import com.Alvoza.alvoza.sharedpreferences.BaseApplication;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The one socket.io connection that all screens share, on the socket_url setting.
 */
public class SocketNetworking {
    private static Socket socket;

    public static synchronized Socket getSocket() throws URISyntaxException {
        if (socket == null) {
            socket = IO.socket(BaseApplication.getContext().getString(R.string.socket_url));
        }
        return socket;
    }
}
