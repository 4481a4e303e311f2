/*
 * Runs the chat screen for one booking: it loads the message history and new messages over a
 * shared socket.io socket, sends text, picture and voice messages, and starts audio calls.
 * onCreate connects the socket first, then getIntentData settles BookingId and the home-list row
 * at position, which every later payload reads for its booking, sender and receiver ids; only
 * after that are the history and new-message listeners registered and the history requested.
 * Socket replies arrive on event names that end in BookingId and change chatListBodyItemArrayList
 * and the adapter through runOnUiThread. Pictures travel inline as Base64 text, while voice notes
 * are first uploaded over Retrofit and the returned id and message are then announced over the
 * socket. Every socket listener goes through socketListeners so that onDestroy can remove them
 * together.
 */
package com.Alvoza.alvoza.newchatcall

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.AudioRecorderActivity
import com.Alvoza.alvoza.CallingActivity
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.fragments.ImageLoadFragment
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.bookingStatus.BookingStatusResponse
import com.Alvoza.alvoza.model.chatList.ChatListBodyItem
import com.Alvoza.alvoza.model.chatList.ChatListResponse
import com.Alvoza.alvoza.model.learnerhomepage.LearnerHomePageBodyItem
import com.Alvoza.alvoza.model.teacherhomepage.TeacherHomePageBodyItem
import com.Alvoza.alvoza.newchatcall.adapter.NewChatAdapter
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.Alvoza.alvoza.utils.AudioRecordView
import com.Alvoza.alvoza.utils.SocketListeners
import com.Alvoza.alvoza.utils.SocketNetworking
import com.google.gson.Gson
import com.joypixels.tools.Client

import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.SecureRandom
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_new_chat.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jitsi.meet.sdk.JitsiMeetView
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for the header buttons, as the recording listener of AudioRecordView
 * and as the adapter's listener for taps on pictures in the chat.
 */
class ChatShowActivity : AppCompatActivity(), View.OnClickListener, AudioRecordView.RecordingListener, NewChatAdapter.Listener {
    private var audioRecordView: AudioRecordView? = null
    private var adapter: NewChatAdapter? = null
    /**
     * The messages on screen: the history reply replaces this list, and each new-message reply
     * appends one item to its end.
     */
    private var chatListBodyItemArrayList: ArrayList<ChatListBodyItem>? = null
    private var socket: Socket? = null
    private var usersharedPrefernce: UsersharedPrefernce? = null
    /**
     * Request code for the gallery picker; onActivityResult also handles 1 for the camera and 201
     * for AudioRecorderActivity.
     */
    private val GALLERY = 11
    /**
     * "1" means the booking row comes from a learner home list; any other non-null value means a
     * teacher home list. getIntentData fills in "1" or "2" when the extra is absent.
     */
    private var iscomingfrom: String? = null;
    private var learnerHomePageBodyItemArrayList : ArrayList<LearnerHomePageBodyItem>? = null
    private var teacherHomePageBodyItemArrayList : ArrayList<TeacherHomePageBodyItem>? = null
    private var selectedfile: String? = null;
    private val CAMERA_MIC_PERMISSION_REQUEST_CODE = 111
    /**
     * Set by startAudioCall from the booking row and passed on to CallingActivity as a string.
     */
    private var receiverId : Int? = 0
    private var callType : String? = null
    private var userType : String? = null
    private var BookingId : String? = null
    /**
     * Length of the countdown in milliseconds, read from the "mills" extra.
     */
    private var mills : Long? = 0L
    private var body: MultipartBody.Part? = null
    /**
     * audioId and audioPath come from the upload reply in hitAudioRecordApi and are read by
     * sendMessage for message type "2".
     */
    private var audioId : String? = null
    private var audioPath : String? = null
    private var callerId : String? = null
    /**
     * Index of the booking row within whichever home list is in use; every payload builder reads
     * that list at this index.
     */
    private var position: Int? = 0
    /**
     * Whether the new-message listener is registered; sendMessage registers it only while this is
     * false.
     */
    private var isShow : Boolean? = false
    private var client: Client? = null
    private var jitsiMeerView: JitsiMeetView? = null
    // This screen's listeners on the shared socket, removed in onDestroy.
    private val socketListeners = SocketListeners()
    fun getAdapter(): NewChatAdapter? {
        return adapter
    }

    fun setAdapter(adapter: NewChatAdapter?) {
        this.adapter = adapter
    }

    /**
     * Separate from chatListBodyItemArrayList: onCreate sets it to an empty list, and it is
     * reached only through getList and setList.
     */
    private var list: ArrayList<ChatListBodyItem>? = null
    fun getList(): ArrayList<ChatListBodyItem>? {
        return list
    }

    fun setList(list: ArrayList<ChatListBodyItem>?) {
        this.list = list
    }

    fun getLearnerHomePageBodyItemArrayList(): ArrayList<LearnerHomePageBodyItem>? {
        return learnerHomePageBodyItemArrayList
    }

    fun setLearnerHomePageBodyItemArrayList(learnerHomePageBodyItemArrayList: ArrayList<LearnerHomePageBodyItem>?) {
        this.learnerHomePageBodyItemArrayList = learnerHomePageBodyItemArrayList
    }

    fun getTeacherHomePageBodyItemArrayList(): ArrayList<TeacherHomePageBodyItem>? {
        return teacherHomePageBodyItemArrayList
    }

    fun setTeacherHomePageBodyItemArrayList(teacherHomePageBodyItemArrayList: ArrayList<TeacherHomePageBodyItem>?) {
        this.teacherHomePageBodyItemArrayList = teacherHomePageBodyItemArrayList
    }

    fun isShow(): Boolean? {
        return isShow
    }

    fun setShow(show: Boolean?){
        this.isShow = show
    }

    fun getClient(): Client? {
        return client
    }

    fun setClient(client: Client?) {
        this.client = client
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_chat)
        // When any of the three permissions is missing they are requested right away; the answer
        // arrives in onRequestPermissionsResult, which opens the picture dialog on a grant and
        // closes the screen on a denial.
        if (!checkPermissionForCameraAndMicrophone()) {
            requestPermissionForCameraAndMicrophone()
        }
        // The emoji client is used by sendMessage, which runs typed text through toShortname
        // before it is emitted.
        client =Client(this)
        client!!.setShortcodes(true)
        // setListener dereferences audioRecordView, so the view must be created and attached to
        // container before that call.
        audioRecordView = AudioRecordView()
        audioRecordView!!.setRecordingListener(this)
        audioRecordView!!.initView(container)
        setListener()
        // The progress bar stays visible until the message list arrives (setMessageListdata).
        progressBar.visibility = View.VISIBLE
        list = ArrayList()
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        // connectSocket must run before getIntentData and the listener calls below, because each
        // of them dereferences socket with !!.
        connectSocket()
        // This must run before requestMessageList, because BookingId is both in the payload and
        // part of the reply event name.
        getIntentData()
        // At this point BookingId is final, so the event names that requestMessageList and
        // getMessageSentInReturn build from it match what this chat's replies use.
        requestMessageList()
        // Both sides' new messages show from the start, not only after this user's first send.
        isShow = true
        getMessageSentInReturn()
        ivChatBack.setOnClickListener(this)
        ivNewAudioCall.setOnClickListener(this)
        imageViewAudio.setOnClickListener(this)
        ivNewVideoCall.setOnClickListener(this)


    }

    private fun requestMessageList() {
        if(socket!!.connected()){
            // The payload carries only the booking, for example {"booking_id":"42"}; since
            // BookingId is a String, the id goes out as JSON text.
            val jsonObject = JSONObject()
            jsonObject.put("booking_id", BookingId)
            // Replies are listened for before the request goes out, so a quick one is not missed.
                getMessageList()
            socket!!.emit("all_Messages_List",jsonObject)
        }
        else{
            // While the socket connects, the request waits in its buffer and goes out once it is
            // connected; the reply is listened for first here too.
            socket!!.connect()
            val jsonObject = JSONObject()
            jsonObject.put("booking_id", BookingId)
            getMessageList()
            socket!!.emit("all_Messages_List",jsonObject)
        }

    }

    private fun getMessageList() {
    // The reply arrives on an event named after this booking, so only messages for this chat reach
    // the listener. It replaces the whole list and rebuilds the adapter. Listening needs no
    // connection, so a socket that is still connecting is waited for.
    socketListeners.on(socket!!, "returnAll_Messages_List"+BookingId, Emitter.Listener { args ->
        val jsonString = args[0].toString()
        // The whole reply is mapped into ChatListResponse, and its body becomes the list that
        // setMessageListdata shows.
        val gson = Gson()
        val jsonResponse = gson.fromJson(jsonString, ChatListResponse::class.java)
        chatListBodyItemArrayList = jsonResponse.body
        runOnUiThread{
            setMessageListdata()
        }
    })

    }

    /**
     * Builds a new adapter on every call, so a repeated history reply replaces what is on screen
     * instead of merging with it. Must run on the UI thread, which is why getMessageList posts it
     * through runOnUiThread.
     */
    fun setMessageListdata(){

        progressBar.visibility = View.GONE
        rlchatLayout.visibility = View.VISIBLE
        adapter = NewChatAdapter(this,this,this,chatListBodyItemArrayList!!)
        rvNewChat.setAdapter(adapter)

    }

    /**
     * Takes the socket from SocketNetworking, which other screens can use as well; that is why
     * this screen's listeners are tracked in socketListeners rather than cleared from the socket
     * as a whole.
     */
    private fun connectSocket() {

        try {
            socket = SocketNetworking.getSocket()

        }catch (e: java.lang.Exception) {
            e.printStackTrace(); }
        socket!!.connect()
    }


    private fun getIntentData() {
        // Without the extra, iscomingfrom stays null, and the chat-list branch below builds the
        // booking row itself.
        iscomingfrom = intent?.getStringExtra("iscomingfrom")
        // With no "position1" extra the index is 0, which is also the only row that the chat-list
        // branch builds.
        position = intent?.getIntExtra("position1",0)!!
        // A missing extra becomes the literal string "null", and that string then goes into the
        // socket payloads and event names (a home list, read below, gives its own booking).
        BookingId = intent?.getStringExtra("bookingId").toString()
        // Opened from the chat list: the booking, with the "name" and "receiverId" of its row, as
        // the home list of the user's role gives it (a learner's is list "1", a teacher's "2").
        if (iscomingfrom == null) {
            // usertype 1 is handled as the teacher side throughout: the teacher id is the sender,
            // and the learner is the other party.
            val teacher = usersharedPrefernce!!.usertype == 1
            val other = intent.getIntExtra("receiverId", 0)
            // Both "id" and "booking_id" carry the booking, because the learner branches read
            // bookingId from a row and the teacher branches read id. The row is built as JSON and
            // run through Gson, so it has the same shape as the rows the home screens pass in.
            val row = JSONObject().put("id", BookingId).put("booking_id", BookingId).put("name", intent.getStringExtra("name"))
                .put("teacher_id", if (teacher) usersharedPrefernce!!.teacherid else other)
                .put("learner_id", if (teacher) other else usersharedPrefernce!!.learnerid).toString()
            // Setting iscomingfrom here means that sendMessage, startAudioCall and
            // hitAudioRecordApi go down the same list branch as for a screen opened from a home
            // list.
            iscomingfrom = if (teacher) "2" else "1"
            if (teacher) teacherHomePageBodyItemArrayList = arrayListOf(Gson().fromJson(row, TeacherHomePageBodyItem::class.java))
            else learnerHomePageBodyItemArrayList = arrayListOf(Gson().fromJson(row, LearnerHomePageBodyItem::class.java))
        } else if (iscomingfrom == "1") {
            // Opened with a home list ("learnerlist1"): the booking is the row at position.
            learnerHomePageBodyItemArrayList = intent.getSerializableExtra("learnerlist1") as ArrayList<LearnerHomePageBodyItem>
            // BookingId is replaced by the row's booking, so the "bookingId" extra does not matter
            // on this path.
            BookingId = learnerHomePageBodyItemArrayList!![position!!].bookingId.toString()
        } else {
            teacherHomePageBodyItemArrayList = intent.getSerializableExtra("learnerlist1") as ArrayList<TeacherHomePageBodyItem>
            BookingId = teacherHomePageBodyItemArrayList!![position!!].id.toString()
        }
        // Only a learner-list row can set the receiver's profile image; with a teacher list the
        // learner list is null and this step is skipped.
        if ((learnerHomePageBodyItemArrayList?.get(position!!)?.profileImage!= null) && usersharedPrefernce!= null)
            usersharedPrefernce?.setReceiverProfileimage(learnerHomePageBodyItemArrayList?.get(position!!)?.profileImage)
        // Calls, recordings and the countdown are only available for status 5
        if(intent.getIntExtra("status",0)!=5)
        {
            llCalls?.visibility = View.GONE
            recording?.visibility = View.GONE
            tvTime?.visibility = View.GONE
            imageViewAudio?.visibility = View.GONE
        }
        else{
            llCalls?.visibility = View.VISIBLE
            tvTime?.visibility = View.VISIBLE
            recording?.visibility = View.VISIBLE
            imageViewAudio?.visibility = View.VISIBLE
        }
        // Countdown length in milliseconds; with no extra it is 0.
        mills = intent.getLongExtra("mills", 0)
        // The timer starts only when tvTime was made visible, that is for status 5. When it runs
        // out, onFinish closes the chat; with mills at 0 and status 5, Android's CountDownTimer
        // calls onFinish straight away.
        object : CountDownTimer(mills!!, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Minutes, then the seconds left over: for 125000 ms the minutes are 2 and the
                // seconds are 125 − 120 = 5, shown as "2 : 5 " with no zero padding.
                val hms = String.format("%d : %d ",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(
                                    millisUntilFinished
                                )
                            )
                )
                tvTime!!.text = "" + hms
            }

            override fun onFinish() {
                finish()
            }
        }.apply { if (tvTime!!.visibility == View.VISIBLE) this.start() }
        // The heading takes the name from the same row that the payloads use, from the learner
        // list for "1" and from the teacher list otherwise.
        if (iscomingfrom != null) {
            if(iscomingfrom=="1"){
                tvHeadingName.text = learnerHomePageBodyItemArrayList!![position!!].name
            }
            else{
                tvHeadingName?.text = teacherHomePageBodyItemArrayList!![position!!].name
            }
        }
    }


    /**
     * Each branch compares the clicked view with a view from the synthetic layout import; clicks
     * on other views fall through with no effect.
     */
    override  fun onClick(view: View?) {
        when (view) {
            ivChatBack -> {
                finish()
            }
            ivNewAudioCall -> {
                progressBar.visibility = View.VISIBLE
                // The call button stays disabled afterwards, so one screen sends at most one call
                // request and registers its reply listener once.
                ivNewAudioCall.isEnabled = false
                startAudioCall()

            }
            ivNewVideoCall -> {
                Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show()
            }
            imageViewAudio -> {
                val intent = Intent(this, AudioRecorderActivity::class.java)
                // The recorder's result comes back to onActivityResult under request code 201,
                // with the file path in the "audioUrl" extra.
                this@ChatShowActivity.startActivityForResult(intent,201)

            }
        }
    }

    /**
     * type is "1" for text, "2" for an uploaded voice note and "3" for a Base64 picture. The
     * payload contents for each type are set below, and the message is shown only when the server
     * echoes it back on the send-reply event.
     */
    private fun sendMessage(type: String) {
        // A socket that is not connected is connected first; the message waits in its buffer and
        // goes out once the connection is up.
        if(!socket!!.connected()) socket!!.connect()
            var jsonObject = JSONObject()
            jsonObject.put("booking_id", BookingId)
            // Sender and receiver follow the user's role and the list in use; a teacher sends as
            // teacherid, a learner as learnerid.
            if (usersharedPrefernce!!.usertype == 1){
                jsonObject.put("sender_id", usersharedPrefernce!!.teacherid)
                if (iscomingfrom == "1") {
                    jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!!.get(position!!).learnerId)
                } else {
                    jsonObject.put("receiver_id", teacherHomePageBodyItemArrayList!!.get(position!!).learnerId)

                }
            }
            else {
                jsonObject.put("sender_id", usersharedPrefernce!!.learnerid)
                if (iscomingfrom == "1") {
                    jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!!.get(position!!).teacherId)
                } else {
                    jsonObject.put("receiver_id", teacherHomePageBodyItemArrayList!!.get(position!!).learnerId)

                }
            }
            // selectedfile must already hold the encoded picture, and audioId and audioPath the
            // upload reply, before this method is called with those types; ConvertBitmapToString
            // and hitAudioRecordApi set them just before they call it.
            if (type == "3") {
                jsonObject.put("message",selectedfile)
            } else if (type == "2") {
                jsonObject.put("message",audioPath)
                jsonObject.put("msgId",audioId)
            }
            else {
                // Text is read from editTextMessage here, before the send button's handler clears
                // the message field.
                jsonObject.put("message",client!!.toShortname(editTextMessage.text.toString()))
            }
            jsonObject.put("message_type", type)
            socket!!.emit("Chat_SendMessage",jsonObject)
            // Because onCreate already sets isShow to true, this branch only registers the
            // listener if isShow was switched back to false through setShow.
            if(isShow == false){
                isShow=true
                getMessageSentInReturn()

            }
    }

    /**
     * Turns each echoed message into a ChatListBodyItem and appends it to the end of the visible
     * list. It relies on setMessageListdata having already created the list and the adapter.
     */
    private fun getMessageSentInReturn() {
                // Listened for whether or not the socket has connected yet.
                socketListeners.on(socket!!, "returnChat_SendMessage"+BookingId, Emitter.Listener { args ->
                    runOnUiThread {
                            // The spinner shown while a picture or voice note is prepared and sent
                            // is hidden here, when the server echoes a message.
                            progressBar.visibility = View.GONE
                            // The cast is outside the try, so only JSON and date errors are
                            // caught; in those cases the message is logged and dropped.
                            val data: JSONObject = args[0] as JSONObject
                            try {
                                val item = ChatListBodyItem()
                                // Only the first element of the reply's "body" array is used.
                                val newMessage: JSONObject =  data.getJSONArray("body").getJSONObject(0)
                                item.id = newMessage.getInt("id")
                                item.bookingId = newMessage.getInt("booking_id")
                                item.senderId = newMessage.getInt("sender_id")
                                item.receiverId = newMessage.getInt("receiver_id")
                                item.message = newMessage.getString("message")
                                item.messageType = newMessage.getInt("message_type")
                                // parse(String) does not need to consume the whole text, so
                                // anything after the seconds, such as fractional seconds or a
                                // zone, is ignored, and the time is read in the device's default
                                // zone.
                                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                                val date: Date? = dateFormat.parse(newMessage.getString("created_at"))
                                item.createdAt = date
                                // The new item's index is the old size: with 4 messages it goes in
                                // at index 4, and notifyItemInserted(4) animates only that row.
                                val indexOfList = chatListBodyItemArrayList!!.size
                                chatListBodyItemArrayList!!.add(indexOfList, item)
                                adapter!!.notifyItemInserted((indexOfList))
                                val animator: RecyclerView.ItemAnimator = DefaultItemAnimator()
                                animator.addDuration = 200
                                rvNewChat.setItemAnimator(animator)
                                // Scrolls toward the new last row after the insertion.
                                rvNewChat.smoothScrollToPosition(chatListBodyItemArrayList!!.size)

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                        }

                })

    }

    /**
     * Both branches build the same request; the second one only calls connect first. The fields
     * set along the way (callType, callerId, userType, receiverId) are what the reply listener
     * later hands to CallingActivity.
     */
    private fun startAudioCall() {
        if(socket!!.connected()){
            var jsonObject = JSONObject()
            jsonObject.put("call_type", "1")
            callType = "1"
            // A random 20-letter channel name is sent to the server; the reply's channel_id, not
            // this one, is what CallingActivity receives.
            jsonObject.put("Channel_id", generateString(20))
            if(iscomingfrom == "1"){
                jsonObject.put("booking_id",learnerHomePageBodyItemArrayList!!.get(position!!).bookingId)
            }
            else{
                jsonObject.put("booking_id",teacherHomePageBodyItemArrayList!!.get(position!!).id)
            }
            // user_type in the call request is "2" when a teacher calls and "1" when a learner
            // calls, while call_type "1" stays fixed for audio calls.
            if (usersharedPrefernce!!.usertype == 1) {
                jsonObject.put("caller_id", usersharedPrefernce!!.teacherid)
                callerId = jsonObject.getString("caller_id")
                jsonObject.put("user_type", "2")
                userType = "2"
                if(iscomingfrom == "1"){
                    receiverId = learnerHomePageBodyItemArrayList!!.get(position!!).learnerId
                    jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!!.get(position!!).learnerId)
                }
                else{
                    receiverId = teacherHomePageBodyItemArrayList!!.get(position!!).learnerId
                    jsonObject.put("receiver_id", teacherHomePageBodyItemArrayList!!.get(position!!).learnerId)
                }
            } else {
                jsonObject.put("caller_id", usersharedPrefernce!!.learnerid)
                callerId = jsonObject.getString("caller_id")
                jsonObject.put("user_type", "1")
                userType = "1"
                if(iscomingfrom == "1"){
                    receiverId = learnerHomePageBodyItemArrayList!!.get(position!!).teacherId
                    jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!!.get(position!!).teacherId)
                }
                else{
                    receiverId = teacherHomePageBodyItemArrayList!!.get(position!!).teacherId
                    jsonObject.put("receiver_id", teacherHomePageBodyItemArrayList!!.get(position!!).teacherId)

                }
            }
            val channelId = jsonObject.getString("Channel_id")
            // The reply listener is registered before the emit, so a fast reply is not missed.
            getReturnForAudioCallSocket(channelId)
            socket!!.emit("callRequest",  jsonObject)

        }
        else{
            // The request waits in the socket's buffer and goes out once it is connected.
            socket!!.connect()
                var jsonObject = JSONObject()
                jsonObject.put("call_type", "1")
                callType = "1"
                jsonObject.put("Channel_id", generateString(20))
                if(iscomingfrom == "1"){
                    jsonObject.put("booking_id",learnerHomePageBodyItemArrayList!!.get(position!!).bookingId)
                }
                else{
                    jsonObject.put("booking_id",teacherHomePageBodyItemArrayList!!.get(position!!).id)
                }
                if (usersharedPrefernce!!.usertype == 1) {
                    jsonObject.put("caller_id", usersharedPrefernce!!.teacherid)
                    callerId = jsonObject.getString("caller_id")
                    jsonObject.put("user_type", "2")
                    userType = "2"
                    if(iscomingfrom == "1"){
                        receiverId = learnerHomePageBodyItemArrayList!!.get(position!!).learnerId
                        jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!!.get(position!!).learnerId)
                    }
                    else{
                        receiverId = teacherHomePageBodyItemArrayList!!.get(position!!).learnerId
                        jsonObject.put(
                            "receiver_id",
                            teacherHomePageBodyItemArrayList!!.get(position!!).learnerId
                        )
                    }
                } else {
                    jsonObject.put("caller_id", usersharedPrefernce!!.learnerid)
                    callerId = jsonObject.getString("caller_id")
                    jsonObject.put("user_type", "1")
                    userType = "1"
                    if(iscomingfrom == "1"){
                        receiverId = learnerHomePageBodyItemArrayList!!.get(position!!).teacherId
                        jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!!.get(position!!).teacherId)
                    }
                    else{
                        receiverId = teacherHomePageBodyItemArrayList!!.get(position!!).teacherId
                        jsonObject.put("receiver_id", teacherHomePageBodyItemArrayList!!.get(position!!).teacherId)

                    }
                }
                val channelId = jsonObject.getString("Channel_id")
                getReturnForAudioCallSocket(channelId)
                socket!!.emit("callRequest", jsonObject)
            }
    }

    /**
     * On success code 200 it opens CallingActivity with the call details and closes this chat; any
     * other code only shows a toast. channelId is used only for the log line.
     */
    private fun getReturnForAudioCallSocket(channelId: String) {
        socketListeners.on(socket!!, "returncallRequest"+BookingId,object : Emitter.Listener {
            override fun call(vararg args: Any?) {
                val data = args[0] as JSONObject
                // getInt throws JSONException if "success" is missing or not a number.
                if (data.getInt("success")==200){
                    runOnUiThread() {
                        progressBar.visibility = View.GONE

                    }
                    // This intent is built and started in the socket callback itself; only the
                    // progress-bar change is posted to the UI thread.
                    val intent = Intent(this@ChatShowActivity, CallingActivity::class.java)
                    intent.putExtra("channelId",  data.getString("channel_id"))
                    Log.e("cId", channelId.toString())
                    intent.putExtra("bookingId",BookingId.toString())
                    intent.putExtra("receiverId", receiverId.toString())
                    intent.putExtra("callerId", callerId)
                    intent.putExtra("callType", callType)
                    intent.putExtra("userType", userType)
                    startActivity(intent)
                    // Closing the chat means that returning from the call does not come back to
                    // this screen.
                    finish()

                }
                else{
                    runOnUiThread {
                        Toast.makeText(this@ChatShowActivity, "something went wrong !! please try again",
                            Toast.LENGTH_SHORT).show()
                    }
                }
            }

        })


    }

    /**
     * Draws n letters independently from ALPHABET with SecureRandom; nextInt(52) returns an index
     * from 0 to 51, so each position is one of the 52 letters.
     */
    fun generateString(n: Int): String {
        val random = SecureRandom()
        val sb = StringBuilder(n)
        for (i in 0 until n) {
            sb.append(ALPHABET[random.nextInt(ALPHABET.length)])
        }
        return sb.toString()
    }
    companion object {
        private const val RQS_RECORDING = 1234
        /**
         * 26 upper-case and 26 lower-case ASCII letters, the only characters that generateString
         * can produce.
         */
        private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
    }
    /**
     * Checks camera, read-storage and write-storage permissions and returns true only when all
     * three are granted.
     */
    private fun checkPermissionForCameraAndMicrophone(): Boolean {
        val resultCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val resultFile = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val resultFileWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return resultCamera == PackageManager.PERMISSION_GRANTED &&
                resultFile == PackageManager.PERMISSION_GRANTED &&
                resultFileWrite == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermissionForCameraAndMicrophone() {
        // Both branches request the same three permissions under
        // CAMERA_MIC_PERMISSION_REQUEST_CODE; no explanation is shown in either case.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                CAMERA_MIC_PERMISSION_REQUEST_CODE)
        } else {
            ActivityCompat.requestPermissions(this,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                CAMERA_MIC_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != CAMERA_MIC_PERMISSION_REQUEST_CODE) return
        // Starts as true and is combined with each result, so one denial makes it false; an empty
        // grantResults array, as when the request is interrupted, leaves it true.
        var granted = true
        for (gr in grantResults) {
            granted = granted and (gr == PackageManager.PERMISSION_GRANTED)
        }
        if (granted) {
            showPictureDialog()
        } else {
            // A denial closes the whole chat, not just the picture feature.
            Toast.makeText(this, R.string.permissions_needed, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun showPictureDialog() {
        val items =
            arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")
        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setTitle("Add Photo!")
        // The choice is matched by item text, so renaming an entry in items without changing the
        // matching branch below would make it do nothing.
        pictureDialog.setItems(
            items
        ) { dialog, which ->
            when {
                items[which] == "Take Photo" -> {
                    cameraIntent()
                }
                items[which] == "Choose from Library" -> {
                    galleryIntent()
                }
                items[which] == "Cancel" -> {
                    dialog.dismiss()
                }
            }}
        pictureDialog.show()
    }
    private fun galleryIntent() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // The chooser result arrives under GALLERY; onActivityResult for that code checks only
        // that data is non-null, not resultCode.
        startActivityForResult(
            Intent.createChooser(
                intent,
                "Select File"
            ), GALLERY
        )
    }
    private fun cameraIntent() {
        // Without an output location, the camera app returns only a small bitmap in the "data"
        // extra, which onActivityResult reads under request code 1.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(intent, 1)
    }
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY) {
            if (data != null) {
                // The picked content Uri is opened through contentResolver and decoded; a
                // FileNotFoundException leaves the bitmap null, and ConvertBitmapToString then
                // shows a toast.
                val fileUri: Uri = Uri.parse(data.data.toString())
                var selectedBitmap : Bitmap? = null

                try {
                    selectedBitmap = BitmapFactory
                        .decodeStream(contentResolver
                            .openInputStream(fileUri))
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                progressBar.visibility = View.VISIBLE
                ConvertBitmapToString(selectedBitmap)
            }
        }
        else if(requestCode==201)
            {
                if(resultCode== Activity.RESULT_OK)
                {
                    progressBar.visibility = View.VISIBLE
                    // A missing "audioUrl" extra becomes the string "null", which is then treated
                    // as a file path.
                    hitAudioRecordApi(data?.extras?.getString("audioUrl").toString())
                }
            }
        else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The camera thumbnail is saved to MediaStore by getImageUri and read back through its
            // content Uri before being encoded like a gallery pick.
            val bitmap = data!!.extras!!["data"] as Bitmap?
            val tempUri: Uri = getImageUri(this, bitmap)
            var selectedBitmap : Bitmap? = null
            try {
                selectedBitmap = BitmapFactory
                    .decodeStream(contentResolver
                        .openInputStream(tempUri))
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            progressBar.visibility = View.VISIBLE
            ConvertBitmapToString(selectedBitmap)
        }
    }

    /**
     * Inserts the bitmap into the device's image collection with a title made from the current
     * time, and returns the Uri for the new entry.
     */
    private fun getImageUri(applicationContext: Context, photo: Bitmap?): Uri {
        val bytes = ByteArrayOutputStream()
        photo!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(
            contentResolver,
            photo,
            "Title" + System.currentTimeMillis(),
            null
        )
        return Uri.parse(path)
    }

    fun ConvertBitmapToString(selectedBitmap: Bitmap?) {
        // A picture that could not be opened or decoded is not sent.
        if (selectedBitmap == null) {
            progressBar.visibility = View.GONE
            Toast.makeText(this, "something went wrong !! please try again", Toast.LENGTH_SHORT).show()
            return
        }
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Recompressed as JPEG at quality 70 before encoding, whatever the source format was.
        selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream)
        val imageBytes = byteArrayOutputStream.toByteArray()
        // Base64.DEFAULT breaks the output into lines, so the text sent in the message field
        // contains newlines.
        val encodedImage: String = Base64.encodeToString(imageBytes, Base64.DEFAULT)
        selectedfile = encodedImage
        // selectedfile is set just above, because sendMessage reads it for type "3".
        sendMessage("3")
    }

    /**
     * Wires the two AudioRecordView buttons: the camera button checks permissions, then opens the
     * picture dialog, and the send button posts typed text.
     */
    private fun setListener() {
        audioRecordView!!.cameraView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                audioRecordView!!.hideAttachmentOptionView()
                // If permissions are missing, the dialog opens later from
                // onRequestPermissionsResult when they are granted.
                if (!checkPermissionForCameraAndMicrophone()) {
                    requestPermissionForCameraAndMicrophone()
                } else {
                    showPictureDialog()
                }
            }
        })
        audioRecordView!!.getSendView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inputMessage: String = audioRecordView!!.getMessageView().getText().toString()
                // Blank or whitespace-only input is refused with a toast, and nothing is emitted.
                if (inputMessage.trim().isEmpty()) {
                    Toast.makeText(this@ChatShowActivity, "Enter message", Toast.LENGTH_SHORT).show()
                    return
                }
                sendMessage("1")
                // Cleared only after sendMessage has emitted, so the text is not lost before it is
                // sent.
                audioRecordView!!.getMessageView().setText("")
            }
        })
    }

    override fun onRecordingStarted() {
        Toast.makeText(this, "record started", Toast.LENGTH_SHORT).show()
    }

    override fun onRecordingLocked() {
        Toast.makeText(this, "record locked", Toast.LENGTH_SHORT).show()

    }

    override fun onRecordingCompleted(fileName: String?) {
        // A finished in-place recording goes through the same upload path as one from
        // AudioRecorderActivity; here no spinner is shown first.
        hitAudioRecordApi(fileName!!)
    }

    override fun onRecordingCanceled() {
        Toast.makeText(this, "record canceled", Toast.LENGTH_SHORT).show()

    }

    /**
     * Uploads the voice file over Retrofit as multipart data together with the booking, sender,
     * receiver and message_type "2". A reply with at least one row then triggers the socket
     * message through sendMessage("2").
     */
    private fun hitAudioRecordApi(fileName: String) {
        val file = File(fileName)
        val uploadBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The file is sent in the "message" part, under the file's own name.
        body = MultipartBody.Part.createFormData("message", file.name, uploadBody)
        val bookingBody: RequestBody
        // Booking and receiver come from the same list row that sendMessage uses, chosen by
        // iscomingfrom, and the sender comes from the user's role.
        if (iscomingfrom == "1")
            bookingBody = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                learnerHomePageBodyItemArrayList!![position!!].bookingId!!.toString()
            )
        else
        {
            bookingBody = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                teacherHomePageBodyItemArrayList!![position!!].id.toString()
            )
        }
        val senderBody: RequestBody
        if (usersharedPrefernce!!.usertype == 1)
            senderBody = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                usersharedPrefernce!!.teacherid.toString()
            )
        else
            senderBody = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                usersharedPrefernce!!.learnerid.toString()
            )
        val receiverBody: RequestBody
        if (iscomingfrom == "1")
            receiverBody = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                learnerHomePageBodyItemArrayList!![position!!].teacherId!!.toString()
            )
        else
            receiverBody = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                teacherHomePageBodyItemArrayList!![position!!].learnerId.toString()
            )

        val messageTypeBody = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            "2"
        )
        val call = ApiClient.getApiClient().create(AlvozaAPI::class.java).sendVideo(
            bookingBody,
            senderBody,
            receiverBody,
            body,
            messageTypeBody
        )
        // Retrofit runs these callbacks on the main thread on Android, so the toasts and
        // sendMessage are called here directly.
        call.enqueue(object : Callback<BookingStatusResponse?> {
            override fun onResponse(
                call: Call<BookingStatusResponse?>,
                response: Response<BookingStatusResponse?>
            ) {
                if (response.body() != null && response.isSuccessful()) {
                    // An empty body list counts as a refusal, and the server's message is shown as
                    // a toast.
                    if (response.body()?.body?.size!! > 0){
                        // The first row's id and message are kept so that sendMessage can send
                        // them as msgId and message.
                        audioId = response.body()!!.body!![0].id!!.toString()
                        audioPath = response.body()!!.body!![0].message!!.toString()
                        sendMessage("2")
                    }
                    else
                        Toast.makeText(
                            this@ChatShowActivity,
                            response.body()?.message,
                            Toast.LENGTH_SHORT
                        ).show()
                } else {
                    Toast.makeText(
                        this@ChatShowActivity, "something went wrong !! please try again",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<BookingStatusResponse?>, t: Throwable) {
                // Network failures are told apart by exception type: unknown host, timeout and
                // refused connection each get their own text, and anything else gets the generic
                // one.
                if (t is UnknownHostException) {
                    Toast.makeText(this@ChatShowActivity, "No Internet Connection", Toast.LENGTH_SHORT)
                        .show()
                } else if (t is SocketTimeoutException) {
                    Toast.makeText(
                        this@ChatShowActivity, "Server is not responding. Please try again",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (t is ConnectException) {
                    Toast.makeText(this@ChatShowActivity, "Failed to connect server", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(
                        this@ChatShowActivity, "something went wrong !! please try again",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

    }

    /**
     * Shows the tapped picture full screen; a null URL is ignored.
     */
    override fun onClickImage(imageUrl: String?) {
        if (imageUrl == null) {
            return
        }
        val args = Bundle()
        args.putString("imageUrl", imageUrl)
        // The fragment replaces the contents of R.id.container and is added to the back stack, so
        // the back button returns to the chat.
        val fragment: Fragment = ImageLoadFragment()
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment).addToBackStack("").commit()
    }

    override fun onDestroy() {
        // Listeners are removed before super.onDestroy, so no socket reply reaches this activity's
        // views after they are torn down.
        socketListeners.off()
        super.onDestroy()
    }


}
