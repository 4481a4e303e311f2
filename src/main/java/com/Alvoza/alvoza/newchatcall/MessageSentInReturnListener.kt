/*
 * Forwards the sent-message socket reply to the UI thread, passing every argument on to the
 * runnable.
 */
package com.Alvoza.alvoza.newchatcall

import io.socket.emitter.Emitter

class MessageSentInReturnListener(val activity: NewChatActivity) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        activity.runOnUiThread(MessageSentInReturnRunnable(this, args))
    }
}
