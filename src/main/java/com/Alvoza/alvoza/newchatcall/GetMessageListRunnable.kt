/*
 * Runs on the UI thread to redraw the list that the listener stored on the activity.
 */
package com.Alvoza.alvoza.newchatcall

class GetMessageListRunnable(val listener: GetMessageListListener) : Runnable {
    override fun run() {
        listener.activity.setMessageListdata()
    }
}
