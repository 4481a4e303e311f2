/*
 * Shows a chat conversation as a RecyclerView with six row layouts: text, image and audio, each in
 * an outgoing and an incoming form. getItemViewType picks the row type from the stored user type,
 * the user's own id, the row's receiverId and its messageType. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it with times, emoji-rendered text, Glide-loaded
 * pictures and click callbacks to the Listener. The two audio holders are inner classes; each owns
 * a MediaPlayer that streams the row's path appended to media_url and updates play/pause icons and
 * a seconds-based seek bar once a second. The emoji client and timeFormatter are adapter fields
 * set while holders are created, so binding and getAudioTime rely on that having happened first.
 */
package com.Alvoza.alvoza.newchatcall.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.chatList.ChatListBodyItem
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.DateHelper
import com.Alvoza.alvoza.utils.RoundRectCornerImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.joypixels.tools.Callback
import com.joypixels.tools.Client

import de.hdodenhof.circleimageview.CircleImageView

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * activity is used only so the audio holders can reach runOnUiThread; context serves Glide, string
 * lookups, the Toast and the MediaPlayer data source. The list is read by position on every call
 * and is never changed here, so the caller must notify the adapter after editing it.
 */
class NewChatAdapter(
    var activity: Activity,
    var listener: Listener,
    var context: Context,
    val list: ArrayList<ChatListBodyItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Image rows report their message field here when tapped. For those rows the field is the same
     * media path that is appended to media_url to load the picture.
     */
    interface Listener {
        fun onClickImage(message: String?)
    }

    /**
     * Supplies the profile image paths for both sides, the user type and the teacher or learner id
     * that getItemViewType compares against receiverId; onCreateViewHolder reads it again.
     */
    var sharedPreferences: UsersharedPrefernce? = UsersharedPrefernce.getInstance()

    /**
     * Rebuilt on every onCreateViewHolder call, so binding always uses the most recently created
     * client. onBindViewHolder dereferences it with !!, which works because RecyclerView creates a
     * holder before it binds one.
     */
    private var client: Client? = null
    /**
     * Stays null until the first HolderReceiverAudio is built; its init sets a new formatter, and
     * each later receiver audio holder replaces it.
     */
    private var timeFormatter: SimpleDateFormat? = null
    /**
     * Each call also refreshes sharedPreferences and swaps in a new emoji Client with shortcode
     * conversion turned on, before it inflates the layout for viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        sharedPreferences = UsersharedPrefernce.getInstance()

        client = Client(context)
        client!!.setShortcodes(true)
        // Types 1 to 3 are outgoing text, image and audio, and 4 and 5 are incoming text and
        // image. The else branch covers 6 and also 0, the value getItemViewType returns for
        // unknown cases, so a 0 row gets the incoming audio layout.
        return when (viewType) {
            1 -> HolderSenderText(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_text_sender, parent, false)
            )
            2 -> HolderSenderImage(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_image_sender, parent, false)
            )
            3 -> HolderSenderAudio(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_audio_sender, parent, false)
            )
            4 -> HolderReceiverText(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_text_receiver, parent, false)
            )
            5 -> HolderReceiverImage(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_image_receiver, parent, false)
            )
            else -> HolderReceiverAudio(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_new_audio_receiver, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Chooses what to fill from holder.itemViewType rather than from the holder's class. Every
     * view is found by id on itemView at bind time, so each branch must use ids that exist in the
     * layout inflated for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = list[position]
        val itemViewType = holder.itemViewType
        when (itemViewType) {
            1 -> {
                // DateHelper turns createdAt into a time string here and into a date string
                // further down; the two go into separate views on the outgoing text row.
                holder.itemView.findViewById<TextView>(R.id.tvSenderTime).text =
                    DateHelper.getTime(model.createdAt)
                // The emoji client converts the message text at size 60 and hands back a spannable
                // through the callback. On failure, the exception's message is written into the
                // message view in place of the text.
                client!!.toImage(model.message, 60, object : Callback {
                    override fun onFailure(e: IOException?) {
                        holder.itemView.findViewById<TextView>(R.id.tvSenderTextMessage).text =
                            e?.message
                    }

                    override fun onSuccess(ssb: SpannableStringBuilder?) {
                        holder.itemView.findViewById<TextView>(R.id.tvSenderTextMessage).text =
                            ssb
                    }
                })
                holder.itemView.findViewById<TextView>(R.id.tvSenderDate).text =
                    DateHelper.getDate(model.createdAt)

                // The outgoing profile picture is loaded only when a stored path exists; otherwise
                // the layout's own image stays. The person_girl placeholder shows while Glide
                // loads.
                if (sharedPreferences?.getprofileimage() != null) {
                    Glide.with(context)
                        .load(context.getString(R.string.media_url) + sharedPreferences?.getprofileimage())
                        .placeholder(R.drawable.person_girl)
                        .into(holder.itemView.findViewById<CircleImageView>(R.id.ivSenderProfileText))
                }
            }
            2 -> {
                if (sharedPreferences?.getprofileimage() != null) {
                    Glide.with(context).load(context.getString(R.string.media_url) + sharedPreferences?.getprofileimage())
                        .placeholder(R.drawable.person_girl)
                        .into(holder.itemView.findViewById<CircleImageView>(R.id.ivSenderProfileImg))
                }

                // The message field here is a media path, so the picture URL is media_url followed
                // by the path. Both listener callbacks hide the loading label, so it disappears
                // whether the load succeeds or fails.
                Glide.with(context).load(context.getString(R.string.media_url) + model.message)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            holder.itemView.findViewById<TextView?>(R.id.tvLoadingImage)
                                ?.visibility = View.GONE

                            // Returning false leaves Glide to handle the result on the target as
                            // usual; the listener only hides the loading label.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean,
                        ): Boolean {

                            holder.itemView.findViewById<TextView?>(R.id.tvLoadingImage)
                                ?.visibility = View.GONE
                            return false
                        }
                    }).into(holder.itemView.findViewById<RoundRectCornerImageView>(R.id.ivSenderNewImage))
                // The click listener is set on the whole row and is replaced on every bind.
                // Because it captures this row's model, the callback reports the message that is
                // bound at that moment.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener.onClickImage(model.message)
                    }
                })
            }
            3 -> {
                if (sharedPreferences?.getprofileimage() != null) {
                    Glide.with(context).load(context.getString(R.string.media_url) + sharedPreferences?.getprofileimage())
                        .placeholder(R.drawable.person_girl)
                        .into(holder.itemView.findViewById<CircleImageView>(R.id.ivSenderProfileAudio))
                }
                // This branch fills only the avatar and the label. Playback is wired in the
                // holder's init and started by its own click handling.
                holder.itemView.findViewById<TextView>(R.id.tvIndex).text = "Audio"
            }
            // Incoming rows take the other side's picture from getReceiverProfileimage instead of
            // getprofileimage.
            4 -> {
                if (sharedPreferences?.getReceiverProfileimage() != null) {
                    Glide.with(context)
                        .load(context.getString(R.string.media_url) + sharedPreferences?.getReceiverProfileimage())
                        .placeholder(R.drawable.person_girl)
                        .into(holder.itemView.findViewById<CircleImageView>(R.id.ivReceiverProfileNew))
                }

                holder.itemView.findViewById<TextView>(R.id.tvReceiverDate).text =
                    DateHelper.getDate(model.createdAt)
                // Same conversion as the outgoing text row. This row sets only the date, not the
                // time.
                client!!.toImage(model.message, 60, object : Callback {
                    override fun onFailure(e: IOException?) {
                        holder.itemView.findViewById<TextView>(R.id.tvReceiverTextMessage).text =
                            e?.message
                    }

                    override fun onSuccess(ssb: SpannableStringBuilder?) {
                        holder.itemView.findViewById<TextView>(R.id.tvReceiverTextMessage).text =
                            ssb
                    }
                })
            }
            5 -> {
                if (sharedPreferences?.getReceiverProfileimage() != null) {
                    Glide.with(context)
                        .load(context.getString(R.string.media_url) + sharedPreferences?.getReceiverProfileimage())
                        .placeholder(R.drawable.person_girl)
                        .into(holder.itemView.findViewById<CircleImageView>(R.id.ivReceiverProfilePic))
                }

                Glide.with(context).load(context.getString(R.string.media_url) + model.message)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            holder.itemView.findViewById<TextView?>(R.id.tvReceiverLoadingImage)
                                ?.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean,
                        ): Boolean {
                            holder.itemView.findViewById<TextView?>(R.id.tvReceiverLoadingImage)
                                ?.visibility = View.GONE
                            return false
                        }
                    })
                    .into(holder.itemView.findViewById<RoundRectCornerImageView>(R.id.ivReceiverNewImage))
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener.onClickImage(model.message)
                    }
                })
            }
            // Type 6 is the incoming audio row. It loads the other side's picture into the
            // ivSenderProfileAudioNew view of the receiver audio layout.
            6 -> {
                if (sharedPreferences?.getReceiverProfileimage() != null) {
                    Glide.with(context)
                        .load(context.getString(R.string.media_url) + sharedPreferences!!.getReceiverProfileimage())
                        .placeholder(R.drawable.person_girl)
                        .into(holder.itemView.findViewById<CircleImageView>(R.id.ivSenderProfileAudioNew))
                }
                holder.itemView.findViewById<TextView>(R.id.tvIndex).text = "Audio"
            }
        }
    }

    /**
     * Incoming rows are those whose receiverId equals the current user's id: the teacher id when
     * usertype is 1, the learner id when it is 2. messageType 1, 3 and 2 map to text, image and
     * audio, giving 4, 5, 6 for incoming rows and 1, 2, 3 for the rest. For example, usertype 2,
     * learner id 7, receiverId 7 and messageType 3 give 5, an incoming image.
     */
    override fun getItemViewType(position: Int): Int {
        if (sharedPreferences != null && sharedPreferences!!.getusertype() == 1) {
            val teacherId = sharedPreferences!!.getteacherid()
            val receiverID = list[position].receiverId
            // A null receiverId always counts as outgoing, so the row falls to the 1 to 3 branch.
            return if (receiverID != null && teacherId == receiverID) {
                if (list[position].messageType == 1) {
                    4
                } else if (list[position].messageType == 3) {
                    5
                } else if (list[position].messageType == 2) {
                    6
                } else {
                    0
                }
            } else {
                if (list[position].messageType == 1) {
                    1
                } else if (list[position].messageType == 3) {
                    2
                } else if (list[position].messageType == 2) {
                    3
                } else {
                    0
                }
            }
        } else if (sharedPreferences != null && sharedPreferences!!.getusertype() == 2) {
            val learnerId = sharedPreferences!!.getlearnerid()
            val receiverID = list[position].receiverId
            return if (receiverID != null && learnerId == receiverID) {
                if (list[position].messageType == 1) {
                    4
                } else if (list[position].messageType == 3) {
                    5
                } else if (list[position].messageType == 2) {
                    6
                } else {
                    0
                }
            } else {
                if (list[position].messageType == 1) {
                    1
                } else if (list[position].messageType == 3) {
                    2
                } else if (list[position].messageType == 2) {
                    3
                } else {
                    0
                }
            }
        }
        // Reached when preferences are missing or usertype is neither 1 nor 2. The 0 then falls to
        // the else of onCreateViewHolder.
        return 0
    }

    /** Tells the user that an audio message could not be loaded. */
    private fun loadFailed() =
        Toast.makeText(context, "something went wrong !! please try again", Toast.LENGTH_SHORT).show()

    /**
     * Holds no fields of its own; onBindViewHolder looks up the text row's views by id each time.
     */
    class HolderSenderText(itemView: View) : RecyclerView.ViewHolder(itemView) {}
    /**
     * Like the text holder, it only carries itemView, and the image row is filled in
     * onBindViewHolder.
     */
    class HolderSenderImage(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * An inner class, so it can reach the adapter's list, activity, context and loadFailed. Each
     * holder keeps its own player, its position and playerholder, which is set to itself on the
     * first tap. The seek bar and the play/pause button both report to this holder.
     */
    inner class HolderSenderAudio(itemView: View) : RecyclerView.ViewHolder(itemView),
        SeekBar.OnSeekBarChangeListener, Handler.Callback, View.OnClickListener {
        /**
         * The message code that handleMessage reacts to and updateNonPlayingView removes from the
         * handler queue.
         */
        private val MSG_UPDATE_SEEK_BAR = 1000
        var mediaPlayer: MediaPlayer? = null
        private var contextAudio: Context
        var uiUpdateHandler: Handler
        /**
         * Adapter position of the row whose audio is loaded, or -1 when none is. onClick compares
         * it with adapterPosition to choose between toggling and starting.
         */
        private var playingPosition: Int
        private var isPrepared = false
        /**
         * The holder whose views the playback code updates; onClick sets it to this just before
         * starting.
         */
        var playerholder: HolderSenderAudio? = null
        /**
         * Only user drags seek, and only once the player is prepared; progress set by the update
         * loop arrives with fromUser false and does not seek.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser && isPrepared) {
                // the seek bar works in seconds, the player in milliseconds
                mediaPlayer?.seekTo(progress * 1000)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
        /**
         * The audioPath argument is not read; the source comes from list[playingPosition].
         */
        fun startMediaPlayer(audioPath: String) {
            // Each call builds a new player and does not release the old one; onClick releases the
            // previous player before it calls this.
            mediaPlayer = MediaPlayer()
            try {
                mediaPlayer?.setDataSource(
                    contextAudio,
                    Uri.parse(context.getString(R.string.media_url) + list[playingPosition].message)
                )
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // prepareAsync() loads the remote stream without blocking the UI thread. What needs
                // the prepared player runs once it is ready; until then taps and seeks wait
                // (isPrepared) and an earlier progress loop ends.
                isPrepared = false
                // Runs once preparation finishes. It marks the player ready, sets the seek bar
                // range in seconds, starts the once-a-second UI loop, then starts playback. For
                // example, a 95000 ms clip gives a maximum of 95.
                mediaPlayer?.setOnPreparedListener {
                isPrepared = true

                playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)
                    ?.setMax(mediaPlayer!!.duration / 1000)
                // The runnable runs once right away, before start(), so on that first pass
                // isPlaying is false and the play icon shows. Later passes come from
                // uiUpdateHandler every 1000 ms.
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // The loop continues only while position and duration differ. After
                        // releaseMediaPlayer sets the field to null, both sides are null and the
                        // loop stops.
                        if (isPrepared && mediaPlayer?.duration != mediaPlayer?.currentPosition) {
                            playerholder?.itemView?.findViewById<ProgressBar?>(R.id.progressBar)
                                ?.visibility = View.VISIBLE
                            // Position in milliseconds is truncated to whole seconds, for example
                            // 42500 becomes 42.
                            playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)
                                ?.progress = mediaPlayer!!.currentPosition / 1000

                            if (mediaPlayer!!.isPlaying) {
                                playerholder?.itemView?.findViewById<ProgressBar?>(R.id.progressBar)?.visibility =
                                    View.GONE
                                playerholder?.itemView?.findViewById<ImageView?>(R.id.ivPlayPause)
                                    ?.setImageResource(R.drawable.ic_baseline_pause_24)
                            } else {
                                playerholder?.itemView?.findViewById<ImageView?>(R.id.ivPlayPause)
                                    ?.setImageResource(R.drawable.ic_baseline_play_arrow_24)
                            }
                            uiUpdateHandler.postDelayed(this, 1000)
                        }
                    }
                })
                // Runs inside the prepared listener, after the loop has started, so playback
                // begins only on a prepared player.
                mediaPlayer?.start()
                }
                // Returns at once; the prepared listener above does the rest later.
                mediaPlayer?.prepareAsync()
            } catch (e: IOException) {
                e.printStackTrace()
                // A source that fails to set resets the row's views and sets playingPosition to -1
                // before the Toast, so the next tap tries again from the start path.
                releaseMediaPlayer()
                loadFailed()
            }

            // Set after the try; a source that failed there is already released. One that fails
            // while preparing is told, then released by the completion listener (onError false).
            mediaPlayer?.setOnCompletionListener { mediaPlayer: MediaPlayer? -> releaseMediaPlayer() }
            mediaPlayer?.setOnErrorListener { _, _, _ -> loadFailed(); false }
            // Seek bar changes are routed back to this holder even if playerholder's views changed
            // since init.
            playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)
                ?.setOnSeekBarChangeListener(this)
        }

        /**
         * The handler messages are removed only when the argument is playerholder. The seek bar
         * and icon resets always act on playerholder's views, not on the argument's.
         */
        private fun updateNonPlayingView(holder: HolderSenderAudio) {
            if (holder == playerholder) {
                uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR)
            }
                // Disables the seek bar and sets its progress to 0 on the row that played last.
                playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)?.isEnabled = false

                playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)?.progress = 0

            playerholder?.itemView?.findViewById<ImageView?>(R.id.ivPlayPause)
                ?.setImageResource(R.drawable.ic_baseline_play_arrow_24)
        }

        /**
         * A tap on the row already loaded toggles pause and play. A tap on any other row stops the
         * old player and streams this row's audio.
         */
        override fun onClick(v: View) {
            if (adapterPosition == playingPosition) {
                if (!isPrepared) return
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.pause()
                } else {
                    mediaPlayer!!.start()
                }
            } else {
                // Must be set before startMediaPlayer, which reads list[playingPosition] to build
                // the URL.
                playingPosition = adapterPosition
                // The old views are reset before the release, while playerholder still points at
                // them.
                if (mediaPlayer != null) {
                    playerholder?.let { updateNonPlayingView(it) }
                    mediaPlayer?.release()
                }

                // Set before starting so that the prepared listener and the loop update this row's
                // views.
                playerholder = this
                val audioPath = list[playingPosition].message
                startMediaPlayer(audioPath)
            }
        }

        /**
         * Also resets the row's views and sets playingPosition to -1, through releaseMediaPlayer.
         */
        fun stopPlayer() {
            if (mediaPlayer != null) {
                releaseMediaPlayer()
            }
        }

        /**
         * Handles MSG_UPDATE_SEEK_BAR only: it attaches the listener again, sets the progress in
         * seconds and queues the same message for one second later. It returns true when it
         * handled the message and false otherwise.
         */
        override fun handleMessage(msg: Message): Boolean {
            return if (msg.what == MSG_UPDATE_SEEK_BAR) {
                playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)
                    ?.setOnSeekBarChangeListener(this)
                playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)?.progress =
                    mediaPlayer!!.currentPosition / 1000
                uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 1000)
                true
            } else {
                false
            }
        }

        /**
         * The player is released. Setting playingPosition to -1 makes the next tap take the start
         * path.
         */
        internal fun releaseMediaPlayer() {
            // Resets the views first, then frees the player, and only then clears the field that
            // the loop and onClick check.
            playerholder?.let { updateNonPlayingView(it) }
            mediaPlayer?.release()
            mediaPlayer = null
            playingPosition = -1
        }

        /**
         * The listeners are attached once, when the holder is created, and stay across rebinds.
         * playingPosition starts at -1 so the first tap takes the start path.
         */
        init {
            itemView.findViewById<SeekBar>(R.id.sbProgress)
                .setOnSeekBarChangeListener(this)
            contextAudio = context
            // The no-argument Handler binds to the looper of the creating thread. Holders are
            // created in onCreateViewHolder, so that is the UI thread, where the postDelayed loop
            // then runs.
            uiUpdateHandler = Handler()
            playingPosition = -1
            itemView.findViewById<ImageView>(R.id.ivPlayPause).setOnClickListener(this)
        }
    }

    /**
     * Carries only itemView; onBindViewHolder fills the incoming text row by id.
     */
    class HolderReceiverText(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Carries only itemView; onBindViewHolder sets the picture and click listener of the incoming
     * image row.
     */
    class HolderReceiverImage(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Same playback logic as HolderSenderAudio, applied to the receiver audio layout.
     */
    inner class HolderReceiverAudio(itemView: View) : RecyclerView.ViewHolder(itemView),
        SeekBar.OnSeekBarChangeListener, Handler.Callback, View.OnClickListener {
        /**
         * The handler message code, with the same value as in the outgoing audio holder.
         */
        private val MSG_UPDATE_SEEK_BAR = 1000
        var mediaPlayer: MediaPlayer? = null
        private var contextAudio: Context
        var uiUpdateHandler: Handler
        /**
         * Starts at -1 in init and goes back to -1 on release, so a tap then counts as a new
         * start.
         */
        private var playingPosition: Int
        private var isPrepared = false

        /**
         * Set to this on the first tap; every UI update during playback goes through it.
         */
        var playerholder: HolderReceiverAudio? = null
        /**
         * Dragging the bar to 30 seeks to 30000 ms, and only after preparation.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser && isPrepared) {
                // the seek bar works in seconds, the player in milliseconds
                mediaPlayer?.seekTo(progress * 1000)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
        /**
         * Formats a count of seconds as minutes and seconds using the shared m:ss formatter in
         * UTC, so the local time zone cannot shift it. For example, 75 becomes 75000 ms and
         * formats as 1:15. It returns null if no receiver audio holder has set timeFormatter yet.
         */
        fun getAudioTime(time: Long): String? {
            val audioTime = time * 1000
            // Sets the zone on the shared formatter each time, because another receiver audio
            // holder's init may have replaced it.
            timeFormatter?.timeZone = TimeZone.getTimeZone("UTC")
            return timeFormatter?.format(Date(audioTime))
        }

        /**
         * audioPath is ignored; the stream URL comes from list[playingPosition].message, which
         * onClick sets just before this call.
         */
        fun startMediaPlayer(audioPath: String) {
            mediaPlayer = MediaPlayer()
            try {
                mediaPlayer?.setDataSource(
                    contextAudio,
                    Uri.parse(context.getString(R.string.media_url) + list[playingPosition].message)
                )
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // Prepared without blocking the UI thread, as in HolderSenderAudio.
                isPrepared = false
                // Marks the player ready, sets the seek bar range to whole seconds, starts the
                // update loop and only then starts playback.
                mediaPlayer?.setOnPreparedListener {
                isPrepared = true

                playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)
                    ?.setMax(mediaPlayer!!.duration / 1000)
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // The loop ends when current position equals duration, or once the player
                        // field has been nulled by releaseMediaPlayer.
                        if (isPrepared && mediaPlayer?.duration != mediaPlayer?.currentPosition) {
                            playerholder?.itemView?.findViewById<ProgressBar?>(R.id.progressBar)
                                ?.visibility = View.VISIBLE
                            playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)
                                ?.progress = mediaPlayer!!.currentPosition / 1000

                            if (mediaPlayer!!.isPlaying) {
                                playerholder?.itemView?.findViewById<ProgressBar?>(R.id.progressBar)?.visibility =
                                    View.GONE
                                playerholder?.itemView?.findViewById<ImageView?>(R.id.ivPlayPause)
                                    ?.setImageResource(R.drawable.ic_baseline_pause_24)
                            } else {
                                playerholder?.itemView?.findViewById<ImageView?>(R.id.ivPlayPause)
                                    ?.setImageResource(R.drawable.ic_baseline_play_arrow_24)
                            }
                            // Repeats the same runnable every 1000 ms through the holder's
                            // handler.
                            uiUpdateHandler.postDelayed(this, 1000)
                        }
                    }
                })
                mediaPlayer?.start()
                }
                // Preparation runs in the background; until it completes, isPrepared stays false,
                // so taps and seeks do nothing.
                mediaPlayer?.prepareAsync()
            } catch (e: IOException) {
                e.printStackTrace()
                releaseMediaPlayer()
                // Clears the player and position, then shows the Toast, so the row can be tapped
                // again to retry.
                loadFailed()
            }

            // When a clip ends, the player is released and the row goes back to the play icon with
            // progress 0.
            mediaPlayer?.setOnCompletionListener { mediaPlayer: MediaPlayer? -> releaseMediaPlayer() }
            mediaPlayer?.setOnErrorListener { _, _, _ -> loadFailed(); false }
            playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)
                ?.setOnSeekBarChangeListener(this)
        }

        /**
         * Clears any queued handler messages only if the argument is playerholder. It then
         * disables the seek bar, zeroes it and shows the play icon on playerholder's views.
         */
        private fun updateNonPlayingView(holder: HolderReceiverAudio) {
            if (holder == playerholder) {
                uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR)
            }
                playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)?.isEnabled = false
            playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)?.progress = 0
            playerholder?.itemView?.findViewById<ImageView?>(R.id.ivPlayPause)
                ?.setImageResource(R.drawable.ic_baseline_play_arrow_24)
        }

        /**
         * Same toggle-or-start logic as the outgoing holder. Taps before preparation are ignored
         * when this row is the one loaded.
         */
        override fun onClick(v: View) {
            if (adapterPosition == playingPosition) {
                if (!isPrepared) return
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.pause()
                } else {
                    mediaPlayer!!.start()
                }
            } else {
                // Recorded first, because startMediaPlayer reads the list at this position.
                playingPosition = adapterPosition
                if (mediaPlayer != null) {
                    playerholder?.let { updateNonPlayingView(it) }
                    mediaPlayer?.release()
                }

                playerholder = this
                val audioPath = list[playingPosition].message
                startMediaPlayer(audioPath)
            }
        }

        /**
         * Does nothing when no player exists; otherwise it runs the full release, including the
         * view reset.
         */
        fun stopPlayer() {
            if (mediaPlayer != null) {
                releaseMediaPlayer()
            }
        }

        /**
         * Reschedules itself one second later each time it handles MSG_UPDATE_SEEK_BAR;
         * updateNonPlayingView removes those queued messages.
         */
        override fun handleMessage(msg: Message): Boolean {
            return if (msg.what == MSG_UPDATE_SEEK_BAR) {
                playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)
                    ?.setOnSeekBarChangeListener(this)
                playerholder?.itemView?.findViewById<SeekBar?>(R.id.sbProgress)?.progress =
                    mediaPlayer!!.currentPosition / 1000
                uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 1000)
                true
            } else {
                false
            }
        }

        /**
         * playerholder's views are reset before the player is freed. Nulling the field ends the UI
         * loop and sets up the next tap as a new start.
         */
        internal fun releaseMediaPlayer() {
            playerholder?.let { updateNonPlayingView(it) }
            mediaPlayer?.release()
            mediaPlayer = null
            playingPosition = -1
        }

        /**
         * Runs once per holder when RecyclerView creates it. The click and seek listeners attached
         * here survive rebinding to other positions.
         */
        init {
            itemView.findViewById<SeekBar>(R.id.sbProgress)
                .setOnSeekBarChangeListener(this)
            // Writes the adapter-wide formatter that getAudioTime reads; each new receiver audio
            // holder replaces it with an identical one.
            timeFormatter = SimpleDateFormat("m:ss", Locale.getDefault())
            contextAudio = context
            uiUpdateHandler = Handler()
            playingPosition = -1
            itemView.findViewById<ImageView>(R.id.ivPlayPause).setOnClickListener(this)
        }
    }

}
