/*
 * Rebuilds the chat screen through setdata; its listener runs it inline on the UI thread.
 */
package com.Alvoza.alvoza.views

class TeacherMessageListRunnable(private val listener: TeacherMessageListListener) : Runnable{
    override fun run() {

        listener.activity.setdata()

    }
}
