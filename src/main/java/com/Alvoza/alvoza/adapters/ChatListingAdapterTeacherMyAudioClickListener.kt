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
 * Plays the sent audio message at position on the adapter's single player and updates this
 * holder's label, icon and duration.
 */
internal class ChatListingAdapterTeacherMyAudioClickListener(private val adapter: ChatListingAdapter, private val holder: ChatListingAdapter.Viewholder, private val position: Int) : View.OnClickListener {
 
    override fun onClick(view: View) {
        // Only a clip the adapter marks as playing and the player confirms is stopped, keeping one
        // clip at a time.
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
        // The URL is the media_url setting plus the message.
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
                        // seconds counts the whole position: 125000 ms gives 2 minutes and 125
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
                            // Under one minute the text shows 0:<seconds>/<total>, e.g. 0:30
                            // followed by calculateDuration of the length.
                            holder.tvAudioDuration.text = ("0:" + seconds + "/"
                                    + adapter.calculateDuration(adapter.player!!.duration))
                        } else {
                            if (seconds >= 60) {
                                // Removing minutes * 60 gives the seconds within the minute, so
                                // 125 s shows as 2:5.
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
