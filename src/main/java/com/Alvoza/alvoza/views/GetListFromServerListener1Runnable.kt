package com.Alvoza.alvoza.views

/**
 * Posted from the socket listener so that setdata() runs on the UI thread.
 */
class GetListFromServerListener1Runnable(private val listener: GetListFromServerListener1) : Runnable {
    override fun run() {

        listener.activity.setdata()
    }
}
