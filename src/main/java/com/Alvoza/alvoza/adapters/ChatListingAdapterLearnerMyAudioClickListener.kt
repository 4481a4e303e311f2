package com.Alvoza.alvoza.adapters

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import com.Alvoza.alvoza.R
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Plays the audio message at position through the adapter's one shared player and shows progress
 * in this holder's own audio views.
 */
internal class ChatListingAdapterLearnerMyAudioClickListener(private val adapter: ChatListingAdapter, private val holder: ChatListingAdapter.Viewholder, private val position: Int) : View.OnClickListener {
  
    override fun onClick(view: View) {
        // Stops the earlier clip only when the adapter flag and the player both report playback,
        // so one clip plays at a time.
        if (adapter.isPlaying && adapter.player != null && adapter.player!!.isPlaying) {
            adapter.player!!.stop()
        }
        // The earlier player is released, and its updates taken off seekHandler, before the new one.
        adapter.seekRunnable?.let { adapter.seekHandler.removeCallbacks(it) }
        adapter.player?.release()
        adapter.player = MediaPlayer()
        if (adapter.player!!.isPlaying) {
            holder.tvMyAudio.text = "Audio Message"
            holder.tvMyAudio.animation = null
        }
        // The message is appended to the media_url setting to form the URL.
        val audioUri = Uri.parse(adapter.context.getString(R.string.media_url) + adapter.chatListBodyItemArrayList[position].message)
        adapter.animation = AnimationUtils.loadAnimation(adapter.context, R.anim.blink)
        holder.tvMyAudio.text = "Playing audio..."
        holder.ivPlayAudio.visibility = View.INVISIBLE
        holder.tvMyAudio.animation = adapter.animation

        adapter.player!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        try {
            adapter.player!!.setDataSource(adapter.context, audioUri)
            // prepareAsync() returns at once; the clip starts once the source is ready (below), so a
            // failed load never reaches start() and only its IOException, if any, is printed.
            adapter.player!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (!adapter.player!!.isPlaying) {
            adapter.isPlaying = true
            // Reschedules itself every 100 ms to refresh the playback position
            adapter.seekRunnable = object : Runnable {
                override fun run() {
                    // Posted before any update, so the tick repeats every 100 ms until the clip
                    // has ended (below) or the next tap takes it off.
                    adapter.seekHandler.postDelayed(adapter.seekRunnable!!, 100)
                    var mProgress = adapter.player!!.currentPosition
                    if (mProgress != 0) {
                        val minutes = TimeUnit.MILLISECONDS.toMinutes(mProgress.toLong())
                        // This is total seconds, not the remainder: 75000 ms gives 1 minute and 75
                        // seconds.
                        val seconds = TimeUnit.MILLISECONDS.toSeconds(mProgress.toLong())

                        // Once the clip has ended, at any length, the row goes back to idle
                        // and the tick stops.
                        if (!adapter.player!!.isPlaying) {
                            holder.tvMyAudio.text = "Audio Message"
                            holder.tvMyAudio.animation = null
                            holder.ivPlayAudio.visibility = View.VISIBLE
                            adapter.seekHandler.removeCallbacks(this)
                        }
                        if (minutes == 0L) {
                            // Under one minute the text reads 0:<seconds>/<total>, e.g. 0:42
                            // followed by calculateDuration of the full length.
                            holder.tvAudioDuration.text = ("0:" + seconds + "/"
                                    + adapter.calculateDuration(adapter.player!!.duration))
                        } else {
                            if (seconds >= 60) {
                                // Subtracting minutes * 60 leaves the seconds part, so 75 s shows
                                // as 1:15.
                                holder.tvAudioDuration.text = (minutes.toString() + ":" + (seconds - minutes * 60) + "/"
                                        + adapter.calculateDuration(adapter.player!!.duration))
                            }
                        }
                    } else {
                        mProgress = adapter.player!!.duration
                        val minutes = TimeUnit.MILLISECONDS.toMinutes(mProgress.toLong())
                        val seconds = TimeUnit.MILLISECONDS.toSeconds(mProgress.toLong())
                        if (minutes != 0L) {
                            if (seconds < 60) {

                            } else if (seconds == 60L) {

                            } else {

                            }
                        }
                    }
                }
            }
            // Once prepared, the clip starts and the first update runs; seekHandler posts the rest.
            adapter.player!!.setOnPreparedListener {
                it.start()
                adapter.seekRunnable!!.run()
            }
        } else {
            adapter.player!!.pause()
        }
    }
}
