/*
 * Turns any message posted to this handler into the call-rejected teardown, run on the activity's
 * UI thread.
 */
package com.Alvoza.alvoza.views

import android.os.Handler
import android.os.Message

class CallRejectedHandler(val activity: ChatActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        activity.runOnUiThread(CallRejectedHandlerRunnable(this))

    }
}
