/*
 * Hands each learner sent-message socket event and its arguments to a runnable on the UI thread.
 */
package com.Alvoza.alvoza.views

import io.socket.emitter.Emitter

class LearnerSentMessageListener(val activity: ChatActivity) : Emitter.Listener{
    override fun call(vararg args: Any?) {
        activity.runOnUiThread(LearnerSentMessageRunnable(this, args))
    }
}
