package com.Alvoza.alvoza.views

import io.socket.emitter.Emitter

/**
 * Parsing and list changes wait for the UI thread; args pass through untouched.
 */
class SearchTeacherListener1(val activity: ChatActivity) : Emitter.Listener{
    override fun call(vararg args: Any?) {
        activity.runOnUiThread(SearchTeacherListener1Runnable(this, args))
    }
}
