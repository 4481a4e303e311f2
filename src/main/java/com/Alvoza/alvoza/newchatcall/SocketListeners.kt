package com.Alvoza.alvoza.newchatcall

import io.socket.client.Socket
import io.socket.emitter.Emitter

/**
 * The listeners one chat screen keeps on the shared socket, one per event (a new one replaces the
 * earlier), so that the screen removes only its own when it is destroyed.
 */
class SocketListeners(private val socket: Socket) {
    private val listeners = HashMap<String, Emitter.Listener>()

    fun on(event: String, listener: Emitter.Listener) {
        listeners.put(event, listener)?.let { socket.off(event, it) }
        socket.on(event, listener)
    }

    fun off() {
        listeners.forEach { (event, listener) -> socket.off(event, listener) }
        listeners.clear()
    }
}
