/*
 * Rebuilds the chat screen through setdata; its listener runs it inline on the UI thread.
 */
package com.Alvoza.alvoza.views

class LearnerMessageListRunnable(private val listener: LearnerMessageListListener) : Runnable {
    override fun run() {

        listener.activity.setdata()
    }
}
