package com.Alvoza.alvoza.adapters

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import com.Alvoza.alvoza.R
import java.io.IOException

internal class AudioClickListener(
    val adapter: ChatListingAdapter,
    val holder: ChatListingAdapter.Viewholder, private val position: Int
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (adapter.isPlaying && (adapter.player!= null)){
            if(adapter.player!!.isPlaying){
                adapter.player!!.stop()
            }
        }
        // Each click replaces the adapter's shared player with a new one. The previous player is
        // stopped only when the adapter flags playback and that player reports it is playing; it is
        // then released, and its progress loop taken off seekHandler.
        adapter.seekRunnable?.let { adapter.seekHandler.removeCallbacks(it) }
        adapter.player?.release()
        adapter.player = MediaPlayer()

        if(adapter.player!!.isPlaying){
            holder.tvReceiverPlayVideo.text = "Audio Message"
            holder.tvReceiverPlayVideo.animation = null
        }
        // The audio location is the media_url setting followed by the row's stored message.
        val uri =
            Uri.parse(adapter.context.getString(R.string.media_url) + adapter.chatListBodyItemArrayList[position].message)
        adapter.animation = AnimationUtils.loadAnimation(adapter.context, R.anim.blink)
        holder.tvReceiverPlayVideo.text = "Playing audio..."
        holder.ivRecAudio.visibility = View.INVISIBLE
        holder.tvReceiverPlayVideo.animation = adapter.animation
        adapter.player!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        try {
            adapter.player!!.setDataSource(adapter.context, uri)
            // prepareAsync() returns at once; the player starts only once the source is ready
            // (below), so a failed load never reaches start(). An IOException here is only logged.
            adapter.player!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (!adapter.player!!.isPlaying) {
            adapter.isPlaying = true
            // Once prepared, starts the player and the progress loop, which reposts itself through
            // the adapter's seekHandler every 100 ms until the player stops.
            adapter.seekRunnable = SeekRunnable(this)
            adapter.player!!.setOnPreparedListener {
                it.start()
                adapter.seekRunnable!!.run()
            }
        } else {
            adapter.player!!.pause()
        }

    }

}
