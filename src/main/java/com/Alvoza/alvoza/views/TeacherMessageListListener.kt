package com.Alvoza.alvoza.views

import android.util.Log

import com.Alvoza.alvoza.model.chatList.ChatListResponse
import com.google.gson.Gson

import io.socket.emitter.Emitter

class TeacherMessageListListener(val activity: ChatActivity) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        // This requires loader to be set first; the JSON is parsed here, off the UI thread.
        activity.loader!!.isDismiss()

        Log.d("vani", args[0].toString())

        val responseString: String = args[0].toString()

        val chatListResponse: ChatListResponse = Gson().fromJson<ChatListResponse>(
            responseString,
            ChatListResponse::class.java
        )
        // The list is replaced on the UI thread, after a message appended there before this response
        // (else that message would be appended to this list, which already holds it).
        activity.runOnUiThread {
            activity.chatListBodyItemArrayList = chatListResponse.body
            TeacherMessageListRunnable(this).run()
        }
    }
}
