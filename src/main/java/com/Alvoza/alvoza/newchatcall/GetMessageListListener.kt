/*
 * Receives the chat message list from the socket. It parses the first argument's string form with
 * Gson into a ChatListResponse, stores its body on the activity, and then redraws on the UI
 * thread.
 */
package com.Alvoza.alvoza.newchatcall

import com.Alvoza.alvoza.model.chatList.ChatListResponse
import com.google.gson.Gson

import io.socket.emitter.Emitter

class GetMessageListListener(val activity: NewChatActivity) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        var strJson = args[0].toString()
        var chatListResponse =
            Gson().fromJson<ChatListResponse>(strJson, ChatListResponse::class.java)
        activity.chatListBodyItemArrayList = chatListResponse.body
        activity.runOnUiThread(GetMessageListRunnable(this))
    }
}
