/*
 * Binds a list of chat messages to RecyclerView rows, drawing each one as text, image, video or
 * audio on either the sender side or the receiver side. The host hands the list in through
 * setListChat and receives image taps through ChatView. onCreateViewHolder inflates one layout
 * that holds all eight message containers, and onBindViewHolder picks the single container to show
 * for each row by comparing the message's receiverId with the signed-in user's id and then reading
 * its messageType. Text goes through the emoji Client, images through Glide, video through
 * AndExoPlayerView, and audio through one MediaPlayer held by the adapter. That player and the
 * isPlaying flag are shared by every audio row, so a tap on any play icon either starts a new clip
 * or stops the current one.
 */
package com.Alvoza.alvoza.adapters

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.chatList.ChatListBodyItem
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.DateHelper
import com.bumptech.glide.Glide
import com.joypixels.tools.Callback
import com.joypixels.tools.Client
import com.potyvideo.library.AndExoPlayerView
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Holds the rows' data and the audio playback state for the whole list. context is used for
 * inflating, for Glide, for resource strings and for building the emoji Client and each
 * MediaPlayer; chatView receives image taps.
 */
class ChatListingAdapter(val context: Context, var chatView: ChatView) :
    RecyclerView.Adapter<ChatListingAdapter.Viewholder>() {
    /**
     * Starts empty, so getItemCount is 0 and nothing binds until setListChat supplies messages.
     * Every bind, and every click listener at the moment it is tapped, reads from whichever list
     * is stored here at that time.
     */
    var chatListBodyItemArrayList =
        ArrayList<ChatListBodyItem>()
    var animation: Animation? = null
    /**
     * Assigned at the start of every bind and then read with !! in the id comparison, so it is
     * never dereferenced before it is set.
     */
    var usersharedPrefernce: UsersharedPrefernce? = null
    /**
     * The one MediaPlayer behind all audio rows, null before the first play tap. Each start
     * replaces it with a new instance, and stop or completion releases it, so between clips it
     * refers to a released player until the next start.
     */
    var player: MediaPlayer? = null
    /**
     * True from the moment a clip is asked to load until it is stopped or completes. The audio tap
     * handlers read it to choose between building a new player and stopping the current one.
     */
    var isPlaying = false
    var seekHandler = Handler()
    var seekRunnable: Runnable? = null
    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to
     * that list are what binds read. It does not notify the adapter, so the caller must call a
     * notify method afterwards for the rows to redraw.
     */
    fun setListChat(chatListBodyItemArrayList: ArrayList<ChatListBodyItem>) {
        this.chatListBodyItemArrayList = chatListBodyItemArrayList

    }
    /**
     * Null until the first onCreateViewHolder call. showText dereferences it with !!, so it relies
     * on a holder being created before any text row is bound.
     */
    private var client: Client? = null
    private var isProgress = false
    private var isProgressRec = false
    private var isRecVideoProgress = false


    /**
     * Uses the position as the view type, so every position is its own type and RecyclerView
     * reuses a holder only for the position it was built for. onCreateViewHolder ignores viewType,
     * so every type inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    /**
     * Inflates the shared row layout with attachToRoot false, which leaves RecyclerView to add the
     * row to the list. Each call also builds a fresh emoji Client with shortcodes turned on and
     * stores it in client, which showText then uses. Because RecyclerView creates a holder before
     * binding it, client is always set by the time a text row is drawn.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.chat_recycler_item, parent, false)
        client = Client(context)
        client!!.shortcodes = true
        return Viewholder(view)
    }


    /**
     * Chooses one of eight containers per row in two steps. First the user type decides which id
     * to compare: type 1 uses the teacher id and any other type the learner id. A receiverId that
     * is null or differs from that id puts the row on the sender side, and an equal one on the
     * receiver side. Then messageType 3 shows an image, 4 a video, 2 audio, and null or any other
     * value text. Every branch sets all eight containers, showing one and hiding seven, so no
     * container stays visible from an earlier bind of the same holder.
     */
    override fun onBindViewHolder(holder: Viewholder, position: Int) {

        // The preferences singleton is fetched again on every bind, so a user type or id changed
        // there takes effect at the next bind.
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        if (usersharedPrefernce!!.getusertype() === 1) {

            // For example, with user type 1 and a teacher id of 7, a receiverId of 7 draws the row
            // on the receiver side, while 9 or null draws it on the sender side.
            if (chatListBodyItemArrayList[position].receiverId == null || chatListBodyItemArrayList[position].receiverId
                    .toInt() != usersharedPrefernce!!.getteacherid()
            ) {


                // Image row on the sender side. The message holds a media path, which is appended
                // to the media_url string to form the address Glide loads, and person_girl is
                // shown until the image arrives.
                if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() == 3
                ) {
                    holder.sender_image.visibility = View.VISIBLE
                    Glide.with(context)
                        .load(context.getString(R.string.media_url) + chatListBodyItemArrayList[position]!!.message).
                                centerCrop()
                        .placeholder(R.drawable.person_girl)
                        .into(holder.simage)
                    holder.sender_layout.visibility = View.GONE
                    holder.receiver_image.visibility = View.GONE
                    holder.reciever_layout.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.sender_video.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE
                    // In every branch the time and the date both come from createdAt through
                    // DateHelper, written into the two labels of whichever container is shown.
                    holder.tvImgSendrTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvImgSenderDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    // Passes the bare message, without the media_url prefix, so whatever
                    // implements ChatView must build any full address itself. The list entry is
                    // read when the tap happens, from the list stored at that moment.
                    holder.simage.setOnClickListener {
                        chatView.onClickImage(chatListBodyItemArrayList[position].message)
                    }

                }
                // video
                else if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() == 4
                ) {
                    // Video row on the sender side. The sender video container is shown, and the
                    // player view is given the full media address below.
                    holder.sender_video.visibility = View.VISIBLE

                    holder.rel_video.visibility = View.GONE
                    holder.receiver_image.visibility = View.GONE
                    System.out.println("url" + context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    holder.reciever_layout.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE
                    holder.tvVideoSendrTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvVideoSendrDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)


                    holder.videoViewSender.setOnClickListener {
                    }

                    MediaController(context)
                    // When the message is null, no source is set on the player view during this
                    // bind.
                    if (chatListBodyItemArrayList[position].message != null) {

                        holder.videoViewSender.setSource(context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    }

                } // audio
                else if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() === 2
                ) {

                    holder.sender_video.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.receiver_image.visibility = View.GONE
                    System.out.println("url" + context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    holder.reciever_layout.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    // Audio row on the sender side. Only the time and date are filled here; the
                    // clip is fetched when the play icon is tapped, not at bind time.
                    holder.rlSenderAudio.visibility = View.VISIBLE
                    holder.rlReceiverAudio.visibility = View.GONE

                    holder.tvAudioSenderTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvAudioSenderDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    // Each start builds a new MediaPlayer, shows the pause icon at once and begins
                    // loading asynchronously. While isPlaying is true, a tap on any audio row,
                    // this one or another, takes the else branch and stops the shared player
                    // instead of starting a second clip.
                    holder.ivPlayAudio.setOnClickListener {
                        if (!isPlaying) {
                            holder.ivPlayAudio.setImageResource(R.mipmap.pause)

                            player = MediaPlayer().apply {
                                // setDataSource sits inside the try here, so a failure to open the
                                // URL is caught; a failed load ends in the completion listener below.
                                try {
                                    setDataSource(context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                                    // The prepared listener is registered before prepareAsync, so
                                    // it is already in place when loading finishes and can start
                                    // playback.
                                    setOnPreparedListener { start() }
                                    prepareAsync() // returns at once; the listener above starts the clip once it is buffered
                                    // The flag is set before playback actually begins, so a tap
                                    // made while the clip is still buffering already counts as a
                                    // stop.
                                    this@ChatListingAdapter.isPlaying = true
                                } catch (e: IOException) {

                                    setOnCompletionListener {
                                        player!!.reset()
                                        this@ChatListingAdapter.isPlaying = false
                                        holder.ivPlayAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)


                                    }

                                }
                            }

                            // This replaces any completion listener set in the catch block. On
                            // completion, or a failed load, the player is released. The next
                            // tap still creates a new MediaPlayer because isPlaying is false
                            // again.
                            player!!.setOnCompletionListener {
                                player!!.release()
                                isPlaying = false

                                holder.ivPlayAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)

                            }

                        } else {
                            // Stops and then releases the player. A released MediaPlayer cannot be
                            // prepared again, which is why the start branch always builds a new
                            // instance instead of reusing player.
                            player!!.stop()
                            player!!.release()
                            isPlaying = false
                            holder.ivPlayAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)
                        }
                    }

                } else {
                    // Text row on the sender side, which is also the fallback for a null or
                    // unrecognised messageType. showText fills the bubble through the emoji
                    // Client's callback.
                    holder.sender_layout.visibility = View.VISIBLE
                    showText(holder.sender_message, chatListBodyItemArrayList[position].message)
                    holder.tvTxtMsgTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvTextmsgDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    holder.sender_image.visibility = View.GONE
                    holder.receiver_image.visibility = View.GONE
                    holder.reciever_layout.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.sender_video.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE


                }


            } else {

                // Receiver-side image. It uses the same address and placeholder as the sender
                // side, loaded with centerCrop into Rimage inside the receiver image container.
                if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() == 3
                ) {
                    holder.receiver_image.visibility = View.VISIBLE
                    Glide.with(context).load(context.getString(R.string.media_url) + chatListBodyItemArrayList[position]!!.message).centerCrop()
                        .placeholder(R.drawable.person_girl)
                        .into(holder.Rimage)
                    System.out.println("url" + context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)

                    holder.reciever_layout.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.sender_video.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE
                    holder.tvImgRecTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvImgRecDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    holder.Rimage.setOnClickListener {
                        chatView.onClickImage(chatListBodyItemArrayList[position].message)
                    }

                }
                // video
                else if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() == 4
                ) {
                    // Receiver-side video, shown in rel_video and fed the full media address
                    // through videoViewreciever.
                    holder.rel_video.visibility = View.VISIBLE

                    holder.receiver_image.visibility = View.GONE
                    System.out.println("url" + context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    holder.reciever_layout.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    holder.sender_video.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE
                    holder.tvVideoRecTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)

                    holder.tvVideoRecDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    holder.videoViewreciever.setOnClickListener {
                    }

                    MediaController(context)
                    if (chatListBodyItemArrayList[position].message != null) {

                        holder.videoViewreciever.setSource(context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    }


                } // audio
                else if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() === 2
                ) {

                    holder.sender_video.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.receiver_image.visibility = View.GONE
                    System.out.println("url" + context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    holder.reciever_layout.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    // Receiver-side audio container. Its play icon is ivRecAudio, but it drives
                    // the same shared player and isPlaying flag as the sender side.
                    holder.rlReceiverAudio.visibility = View.VISIBLE
                    holder.tvRecAudioTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvRecAudioDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    // Because the player is shared, tapping here while a sender-side clip is
                    // playing stops that clip rather than starting this one.
                    holder.ivRecAudio.setOnClickListener {

                        if (!isPlaying) {
                            holder.ivRecAudio.setImageResource(R.mipmap.pause)
                            player = MediaPlayer().apply {
                                // Here setDataSource runs before the try; a failed load ends in the
                                // completion listener below.
                                setDataSource(context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)

                                try {
                                    setOnPreparedListener { start() }
                                    prepareAsync() // returns at once; the listener above starts the clip once it is buffered
                                    this@ChatListingAdapter.isPlaying = true
                                } catch (e: IOException) {

                                    setOnCompletionListener {
                                        player!!.reset()

                                        this@ChatListingAdapter.isPlaying = false
                                        holder.ivRecAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)


                                    }

                                }
                            }

                            // This replaces the catch-block listener. Completion, or a failed load,
                            // releases the player and restores the play icon on this row.
                            player!!.setOnCompletionListener {
                                player!!.release()

                                isPlaying = false
                                holder.ivRecAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)


                            }

                        } else {

                            player!!.stop()
                            player!!.release()
                            isPlaying = false
                            holder.ivRecAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)
                        }
                    }

                } else {
                    // Receiver-side text, drawn into reciever_message by showText, with the time
                    // and date labels of the receiver text container.
                    holder.reciever_layout.visibility = View.VISIBLE
                    showText(holder.reciever_message, chatListBodyItemArrayList[position].message)
                    holder.receiver_image.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.sender_video.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE
                    holder.tvTxtRecTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    Log.e("time", DateHelper.getTime(chatListBodyItemArrayList[position].createdAt))
                    holder.tvDateTxtRec.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)


                }
            }


        } else {
            // Learner branch. It makes the same layout choices as the teacher branch above, but
            // compares receiverId with the learner id.
            if (chatListBodyItemArrayList[position].receiverId == null || chatListBodyItemArrayList[position].receiverId
                    .toInt() != usersharedPrefernce!!.getlearnerid()
            ) {

                if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() == 3
                ) {
                    holder.sender_image.visibility = View.VISIBLE
                    // This sender-side image load has no centerCrop, unlike the other three image
                    // branches, so the picture is scaled by the ImageView's own setting.
                    Glide.with(context)
                        .load(context.getString(R.string.media_url) + chatListBodyItemArrayList[position]!!.message)
                        .placeholder(R.drawable.person_girl)
                        .into(holder.simage)

                    holder.sender_layout.visibility = View.GONE
                    holder.receiver_image.visibility = View.GONE
                    holder.reciever_layout.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.sender_video.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE
                    holder.tvImgSendrTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvImgSenderDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    holder.simage.setOnClickListener {
                        chatView.onClickImage(chatListBodyItemArrayList[position].message)
                    }

                }
                // video
                else if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() == 4
                ) {
                    holder.sender_video.visibility = View.VISIBLE
                    holder.rel_video.visibility = View.GONE
                    holder.receiver_image.visibility = View.GONE
                    System.out.println("url" + context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    holder.reciever_layout.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE
                    // This video branch also hides videoProgress; the other video branches leave
                    // it as it is.
                    holder.videoProgress.visibility = View.GONE

                    holder.tvVideoSendrTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvVideoSendrDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    holder.videoViewSender.setOnClickListener {
                    }

                    MediaController(context)
                    if (chatListBodyItemArrayList[position].message != null) {

                        holder.videoViewSender.setSource(context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    }


                } // audio
                else if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() === 2
                ) {
                    holder.sender_video.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.receiver_image.visibility = View.GONE
                    System.out.println("url" + context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    holder.reciever_layout.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE
                    // Sender-side audio for the learner branch. It uses the same start and stop
                    // flow as the teacher branch and drives the ivPlayAudio icon.
                    holder.rlSenderAudio.visibility = View.VISIBLE

                    holder.tvAudioSenderTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvAudioSenderDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    // Unlike the teacher sender branch, setDataSource runs here before the try
                    // block.
                    holder.ivPlayAudio.setOnClickListener {
                        if (!isPlaying) {
                            holder.ivPlayAudio.setImageResource(R.mipmap.pause)

                            player = MediaPlayer().apply {
                                setDataSource(context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)

                                try {
                                    setOnPreparedListener { start() }
                                    prepareAsync() // returns at once; the listener above starts the clip once it is buffered
                                    this@ChatListingAdapter.isPlaying = true
                                } catch (e: IOException) {

                                    setOnCompletionListener {
                                        player!!.reset()

                                        this@ChatListingAdapter.isPlaying = false
                                        holder.ivPlayAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)


                                    }

                                }
                            }

                            // This overrides the listener set in the catch block. Completion, or a
                            // failed load, releases the player and puts the play icon back on this row.
                            player!!.setOnCompletionListener {
                                player!!.release()

                                isPlaying = false
                                holder.ivPlayAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)


                            }

                        } else {
                            player!!.stop()
                            player!!.release()
                            isPlaying = false
                            holder.ivPlayAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)
                        }
                    }

                } else {
                    // Learner sender text, filled the same way as the teacher sender text.
                    holder.sender_layout.visibility = View.VISIBLE
                    showText(holder.sender_message, chatListBodyItemArrayList[position].message)
                    holder.tvTxtMsgTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvTextmsgDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    holder.sender_image.visibility = View.GONE
                    holder.receiver_image.visibility = View.GONE
                    holder.reciever_layout.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.sender_video.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE


                }


            } else {
                // Receiver-side image for the learner branch, loaded with centerCrop into Rimage.
                if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() == 3
                ) {
                    holder.receiver_image.visibility = View.VISIBLE
                    Glide.with(context).load(context.getString(R.string.media_url) + chatListBodyItemArrayList[position]!!.message)
                        .centerCrop()
                        .placeholder(R.drawable.person_girl)
                        .into(holder.Rimage)
                    holder.reciever_layout.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.sender_video.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE

                    holder.tvImgRecTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvImgRecDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    holder.Rimage.setOnClickListener {
                        chatView.onClickImage(chatListBodyItemArrayList[position].message)
                    }

                }
                // video
                else if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() === 4
                ) {
                    // Receiver-side video for the learner branch, fed through videoViewreciever
                    // only when the message is not null.
                    holder.rel_video.visibility = View.VISIBLE

                    holder.receiver_image.visibility = View.GONE
                    System.out.println("url" + context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    holder.reciever_layout.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    holder.sender_video.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE

                    holder.tvVideoRecTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvVideoRecDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)
                    holder.videoViewreciever.setOnClickListener {
                    }

                    MediaController(context)
                    if (chatListBodyItemArrayList[position].message != null) {

                        holder.videoViewreciever.setSource(context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    }


                } // audio
                else if (chatListBodyItemArrayList[position].messageType != null && chatListBodyItemArrayList[position].messageType
                        .toInt() === 2
                ) {
                    holder.sender_video.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.receiver_image.visibility = View.GONE
                    System.out.println("url" + context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)
                    holder.reciever_layout.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    // Receiver-side audio for the learner branch, sharing the one player with
                    // every other audio row.
                    holder.rlReceiverAudio.visibility = View.VISIBLE
                    holder.tvRecAudioTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    holder.tvRecAudioDate.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)

                    holder.ivRecAudio.setOnClickListener {
                        if (!isPlaying) {
                            holder.ivRecAudio.setImageResource(R.mipmap.pause)
                            // setDataSource is outside the try; a failed load ends in the
                            // completion listener below.
                            player = MediaPlayer().apply {
                                setDataSource(context.getString(R.string.media_url) + chatListBodyItemArrayList[position].message)

                                try {
                                    setOnPreparedListener { start() }
                                    prepareAsync() // returns at once; the listener above starts the clip once it is buffered
                                    this@ChatListingAdapter.isPlaying = true

                                } catch (e: IOException) {

                                    setOnCompletionListener {
                                        player!!.reset()
                                        this@ChatListingAdapter.isPlaying = false
                                        holder.ivRecAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)

                                    }

                                }
                            }

                            // On completion, or on a failed load, the player is released,
                            // isPlaying is cleared so the next tap builds a new player, and the
                            // play icon returns on ivRecAudio.
                            player!!.setOnCompletionListener {
                                player!!.release()

                                isPlaying = false
                                holder.ivRecAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)

                            }

                        } else {
                            // Stops whichever clip the shared player holds, even one started from
                            // another row, and restores this row's play icon.
                            player!!.stop()
                            player!!.release()
                            isPlaying = false
                            holder.ivRecAudio.setImageResource(R.mipmap.play_svgrepo_com__1_)

                        }
                    }

                } else {
                    // Receiver-side text for the learner branch, drawn into reciever_message.
                    holder.reciever_layout.visibility = View.VISIBLE
                    showText(holder.reciever_message, chatListBodyItemArrayList[position].message)
                    holder.receiver_image.visibility = View.GONE
                    holder.sender_image.visibility = View.GONE
                    holder.sender_layout.visibility = View.GONE
                    holder.rel_video.visibility = View.GONE
                    holder.sender_video.visibility = View.GONE
                    holder.rlSenderAudio.visibility = View.GONE
                    holder.rlReceiverAudio.visibility = View.GONE

                    holder.tvTxtRecTime.text =
                        DateHelper.getTime(chatListBodyItemArrayList[position].createdAt)
                    Log.e("time", DateHelper.getTime(chatListBodyItemArrayList[position].createdAt))
                    holder.tvDateTxtRec.text =
                        DateHelper.getDate(chatListBodyItemArrayList[position].createdAt)


                }
            }
        }
    }

    /**
     * Parses the string as a decimal code point and returns it as text. For example, "65" gives
     * "A", and a code point above 65535 comes back as a two-char surrogate pair. A non-numeric
     * string throws NumberFormatException, and an out-of-range number throws
     * IllegalArgumentException from Character.toChars.
     */
    fun getEmojiByUnicode(unicode: String): String {
        return String(Character.toChars(unicode.toInt()))
    }

    /** Sets a text message on its row, its :shortname: emoji shown by the client. */
    private fun showText(view: TextView, message: String?) = client!!.toImage(message, 60, object : Callback {
        // On failure the bubble shows the error's message, or is emptied when there is none, so
        // even a failed conversion replaces any text left in a reused view.
        override fun onFailure(e: IOException?) { view.text = e?.message }
        // On success the returned spannable, with shortnames turned into images, becomes the
        // bubble's text.
        override fun onSuccess(ssb: SpannableStringBuilder?) { view.text = ssb }
    })

    /**
     * Counts the stored list. With an empty list no rows are shown and onBindViewHolder is never
     * called.
     */
    override fun getItemCount(): Int {
        Log.e("zhfkjshdfkshf", chatListBodyItemArrayList.size.toString())
        return chatListBodyItemArrayList.size
    }

    /**
     * Looks up every view of the row once, so a bind only changes visibility, text, images and
     * sources. The layout carries all eight containers at once: text, image, video and audio for
     * each side. Every id looked up here must exist in chat_recycler_item for the non-null
     * properties to be assigned.
     */
    inner class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sender_layout: RelativeLayout
        var reciever_layout: RelativeLayout
        var receiver_image: RelativeLayout
        var sender_image: RelativeLayout
        var sender_video: RelativeLayout
        var rel_video: RelativeLayout
        var rlSenderAudio: RelativeLayout
        var rlReceiverAudio: RelativeLayout
        var sender_message: TextView
        var reciever_message: TextView
        var simage: ImageView
        var Rimage: ImageView
        var ivPlayAudio: ImageView
        var ivRecAudio: ImageView
        var tvImgSenderDate: TextView
        var tvMyAudio: TextView
        var tvReceiverPlayVideo: TextView
        var tvImgSendrTime: TextView
        var tvAudioSenderTime: TextView
        var tvAudioSenderDate: TextView
        var tvImgRecDate: TextView
        var tvImgRecTime: TextView
        var tvAudioDuration: TextView
        var tvTxtRecTime: TextView
        var tvDateTxtRec: TextView
        var tvTextmsgDate: TextView
        var tvTxtMsgTime: TextView
        var tvRecAudioDate: TextView
        var tvRecAudioTime: TextView
        var tvRecAudioDuration: TextView
        var tvVideoRecTime: TextView
        var tvVideoRecDate: TextView
        var tvVideoSendrTime: TextView
        var tvVideoSendrDate: TextView
        var videoViewreciever: AndExoPlayerView
        var videoViewSender: AndExoPlayerView
        var videoProgress: ProgressBar
        var videoProgressReceiver: ProgressBar

        /**
         * Several ids differ from the property names: rel_Sender backs sender_layout,
         * rel_recievervideo backs rel_video, and vv_sender backs videoViewSender.
         */
        init {
            videoViewSender = itemView.findViewById(R.id.vv_sender)
            videoViewreciever = itemView.findViewById(R.id.videoViewreciever)
            tvVideoRecDate = itemView.findViewById(R.id.tvVideoRecDate)
            tvVideoRecTime = itemView.findViewById(R.id.tvVideoRecTime)
            tvVideoSendrDate = itemView.findViewById(R.id.tvVideoSendrDate)
            tvVideoSendrTime = itemView.findViewById(R.id.tvVideoSendrTime)
            tvRecAudioTime = itemView.findViewById(R.id.tvRecAudioTime)
            tvRecAudioDate = itemView.findViewById(R.id.tvRecAudioDate)
            tvTextmsgDate = itemView.findViewById(R.id.tvTextmsgDate)
            tvDateTxtRec = itemView.findViewById(R.id.tvDateTxtRec)
            tvAudioSenderTime = itemView.findViewById(R.id.tvAudioSenderTime)
            tvAudioSenderDate = itemView.findViewById(R.id.tvAudioSenderDate)
            tvImgSenderDate = itemView.findViewById(R.id.tvImgSenderDate)
            tvImgRecDate = itemView.findViewById(R.id.tvImgRecDate)
            tvImgSendrTime = itemView.findViewById(R.id.tvImgSendrTime)
            tvAudioDuration = itemView.findViewById(R.id.tvAudioDuration)
            tvTxtRecTime = itemView.findViewById(R.id.tvTxtRecTime)
            tvTxtMsgTime = itemView.findViewById(R.id.tvTxtMsgTime)
            tvImgRecTime = itemView.findViewById(R.id.tvImgRecTime)
            tvRecAudioDuration = itemView.findViewById(R.id.tvRecAudioDuration)
            ivPlayAudio = itemView.findViewById(R.id.ivPlayAudio)
            ivRecAudio = itemView.findViewById(R.id.ivRecAudio)
            tvReceiverPlayVideo = itemView.findViewById(R.id.tvReceiverPlayVideo)
            tvMyAudio = itemView.findViewById(R.id.tvMyAudio)
            sender_layout = itemView.findViewById(R.id.rel_Sender)
            reciever_layout = itemView.findViewById(R.id.rel_reciever)
            reciever_message = itemView.findViewById(R.id.reciever_message)
            sender_message = itemView.findViewById(R.id.sender_message)
            sender_image = itemView.findViewById(R.id.rel_senderimage)
            receiver_image = itemView.findViewById(R.id.rel_recieverimage)
            sender_video = itemView.findViewById(R.id.rel_sendervideo)
            rel_video = itemView.findViewById(R.id.rel_recievervideo)
            simage = itemView.findViewById(R.id.iv_sender)
            Rimage = itemView.findViewById(R.id.iv_reciever)
            rlSenderAudio = itemView.findViewById(R.id.rlSenderAudio)
            rlReceiverAudio = itemView.findViewById(R.id.rlReceiverAudio)
            videoProgress = itemView.findViewById(R.id.videoProgress)
            videoProgressReceiver = itemView.findViewById(R.id.videoProgressReceiver)
        }
    }

    /**
     * duration is in milliseconds. It returns minutes, a colon and the leftover seconds in two
     * digits, so 5000 gives "0:05", 42000 "0:42" and 65000 "1:05". A nonzero minutes value with seconds
     * below 60 only happens for negative input of at least a minute, such as -60000, and that
     * returns "".
     */
    fun calculateDuration(duration: Int): String {
        // toMinutes truncates toward zero, so 125000 ms gives 2.
        var minutes: Long = TimeUnit.MILLISECONDS.toMinutes(duration.toLong())

        // seconds is the total count, not the remainder: 125000 ms gives 125, and the remainder is
        // worked out below.
        val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(duration.toLong())
        // Under a minute the total seconds is already the value to display: 9000 ms gives 9 and
        // then "0:09".
        return if (minutes == 0.toLong()) {
            String.format("0:%02d", seconds)
        } else if (seconds >= 60) {

            // For 125000 ms this is 125 - 60*2 = 5, padded to "05", which gives "2:05".
            minutes.toString() + ":" + String.format("%02d", seconds - 60 * minutes)
        } else {
            ""
        }

    }


    /**
     * Implemented by the screen that owns the list. onClickImage receives the tapped image row's
     * message, which is the media path without the media_url prefix.
     */
    interface ChatView {
        fun onClickImage(message: String?)
    }
}
