/*
 * Hides the chat screen's progress bar; posted to the UI thread after a successful call reply.
 */
package com.Alvoza.alvoza.newchatcall

import android.view.View
import android.widget.ProgressBar

import com.Alvoza.alvoza.R

class AudioCallSocketSuccessRunnable(val listener: AudioCallSocketListener) : Runnable {
    override fun run() {
        listener.activity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }
}
