/*
 * Logs the raw first argument of each teacher sent-message event, then posts a runnable to handle
 * it on the UI thread.
 */
package com.Alvoza.alvoza.views

import android.util.Log

import io.socket.emitter.Emitter

class TeacherSentMessageListener(val activity: ChatActivity) : Emitter.Listener {
    override fun call(vararg args: Any?) {

        Log.d("retrmLirmListretrmList", args[0].toString())

        activity.runOnUiThread(TeacherSentMessageRunnable(this, args))
    }

}
