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
 * Plays the received audio message at position through the adapter's shared player, with progress
 * shown in the receiver views of this holder.
 */
internal class ChatListingAdapterReceiverAudioClickListener(private val adapter: ChatListingAdapter, private val holder: ChatListingAdapter.Viewholder, private val position: Int) : View.OnClickListener {
  
    override fun onClick(view: View) {
        // A running clip is stopped only if the adapter flag is set and the player is still
        // playing, so clips never overlap.
        if (adapter.isPlaying && adapter.player != null && adapter.player!!.isPlaying) {
            adapter.player!!.stop()
        }
        // The earlier player is released, and its updates taken off seekHandler, before the new one.
        adapter.seekRunnable?.let { adapter.seekHandler.removeCallbacks(it) }
        adapter.player?.release()
        adapter.player = MediaPlayer()
        if (adapter.player!!.isPlaying) {
            holder.tvReceiverPlayVideo.text = "Audio Message"
            holder.tvReceiverPlayVideo.animation = null
        }
        // The message is joined to the media_url setting to build the URL.
        val audioUri = Uri.parse(adapter.context.getString(R.string.media_url) + adapter.chatListBodyItemArrayList[position].message)
        adapter.animation = AnimationUtils.loadAnimation(adapter.context, R.anim.blink)
        holder.tvReceiverPlayVideo.text = "Playing audio..."
        holder.ivRecAudio.visibility = View.INVISIBLE
        holder.tvReceiverPlayVideo.animation = adapter.animation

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
                        // toSeconds gives total seconds, e.g. 90000 ms is 1 minute and 90 seconds,
                        // not 30.
                        val seconds = TimeUnit.MILLISECONDS.toSeconds(mProgress.toLong())

                        // Once the clip has ended, at any length, the row goes back to idle
                        // and the tick stops.
                        if (!adapter.player!!.isPlaying) {
                            holder.tvReceiverPlayVideo.text = "Audio Message"
                            holder.tvReceiverPlayVideo.animation = null
                            holder.ivRecAudio.visibility = View.VISIBLE
                            adapter.seekHandler.removeCallbacks(this)
                        }
                        if (minutes == 0L) {
                            // Below one minute the label reads 0:<seconds>/<total>, for example
                            // 0:07 plus the calculateDuration text.
                            holder.tvRecAudioDuration.text = ("0:" + seconds + "/"
                                    + adapter.calculateDuration(adapter.player!!.duration))
                        } else {
                            if (seconds >= 60) {
                                // Taking away minutes * 60 leaves the in-minute seconds: 90 s
                                // becomes 1:30.
                                holder.tvRecAudioDuration.text = (minutes.toString() + ":" + (seconds - minutes * 60) + "/"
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
