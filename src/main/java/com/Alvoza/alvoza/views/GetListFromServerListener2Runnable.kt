package com.Alvoza.alvoza.views

/**
 * Moves the setdata() call onto the UI thread after the list is swapped.
 */
class GetListFromServerListener2Runnable(private val listener: GetListFromServerListener2) : Runnable{
    override fun run() {

        listener.activity.setdata()

    }
}
