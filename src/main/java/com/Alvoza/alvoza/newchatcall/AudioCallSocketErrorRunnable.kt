/*
 * Posted to the UI thread when the audio call socket reply lacks success code 200, showing a short
 * toast.
 */
package com.Alvoza.alvoza.newchatcall

import android.widget.Toast

class AudioCallSocketErrorRunnable(val listener: AudioCallSocketListener) : Runnable{
    override fun run() {
        Toast.makeText(
            listener.activity,
            "something went wrong !! please try again",
            Toast.LENGTH_SHORT
        ).show()
    }
}
