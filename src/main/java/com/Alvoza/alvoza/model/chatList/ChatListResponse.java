package com.Alvoza.alvoza.model.chatList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reply of the chat list or of a booking's messages.
 */
public class ChatListResponse {
    @SerializedName("body") @Expose private ArrayList<ChatListBodyItem> body;

    public ArrayList<ChatListBodyItem> getBody() { return body; }
}
