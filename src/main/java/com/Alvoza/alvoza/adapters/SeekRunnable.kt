/*
 * Updates the elapsed-time text of a playing chat audio row. Each run first reposts the adapter's
 * current seekRunnable on seekHandler after 100 ms. It then reads the shared player's position and
 * writes elapsed/total into the row, resetting the row once playback stops.
 */
package com.Alvoza.alvoza.adapters

import android.view.View
import java.util.concurrent.TimeUnit

internal class SeekRunnable(private val listener: AudioClickListener) : Runnable {
    override fun run() {
        // Rescheduling happens before any checks, so the stop branch below has to remove the
        // callback again to end the loop.
        listener.adapter.seekHandler.postDelayed(listener.adapter.seekRunnable!!, 100)
        if (listener.adapter.player!!.currentPosition != 0) {
            val min =
                TimeUnit.MILLISECONDS.toMinutes(listener.adapter.player!!.currentPosition.toLong())
            var sec =
                TimeUnit.MILLISECONDS.toSeconds(listener.adapter.player!!.currentPosition.toLong())
            // Once the player has stopped, at any length, the row is reset and the loop ends.
            if (!listener.adapter.player!!.isPlaying) {
                listener.holder.tvReceiverPlayVideo.text = "Audio Message"
                listener.holder.tvReceiverPlayVideo.animation = null
                listener.holder.ivRecAudio.visibility = View.VISIBLE
                listener.adapter.seekHandler.removeCallbacks(this)
            }
            // Under one minute, sec is the whole position, so 42,000 ms shows "0:42/".
            if (min == 0L) {
                listener.holder.tvRecAudioDuration.text =
                    "0:" + sec + "/" + listener.adapter.calculateDuration(listener.adapter.player!!.duration)
            } else if (sec >= 60) {
                // Past a minute, sec is reduced to the seconds within the current minute. For
                // example, 125,000 ms gives min 2 and sec 125 − 120 = 5, shown as "2:5/" with no
                // zero padding.
                sec -= min * 60
                listener.holder.tvRecAudioDuration.text =
                    min.toString() + ":" + sec + "/" + listener.adapter.calculateDuration(
                        listener.adapter.player!!.duration
                    )
            }

        } else {
            val duration = listener.adapter.player!!.duration.toLong()
            val min = TimeUnit.MILLISECONDS.toMinutes(duration)
            val sec = TimeUnit.MILLISECONDS.toSeconds(duration)
            if (min != 0L) {
                sec.compareTo(60)
            }
        }
    }
}
