/*
 * Runs the chat screen for one booking between a teacher and a learner, using a Socket.IO socket.
 * onCreate connects the socket, reads the booking and the other person from the intent extras,
 * registers reply listeners on event names that end in the booking id, and requests the message
 * history. Text, image and audio messages all go out through sendMessage as a "Chat_SendMessage"
 * emit. Images are first JPEG-compressed and Base64-encoded; audio is first uploaded over
 * Retrofit, and only the returned id and path are emitted. Calls are requested with a random
 * channel id, and a countdown read from the intent closes the screen when it runs out.
 */
package com.Alvoza.alvoza.newchatcall

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.text.InputType
import android.util.Base64
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.Alvoza.alvoza.AudioRecorderActivity
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.fragments.ImageLoadFragment
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.bookingStatus.BookingStatusResponse
import com.Alvoza.alvoza.model.chatList.ChatListBodyItem
import com.Alvoza.alvoza.model.learnerhomepage.LearnerHomePageBodyItem
import com.Alvoza.alvoza.model.teacherhomepage.TeacherHomePageBodyItem
import com.Alvoza.alvoza.newchatcall.adapter.NewChatAdapter
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.Alvoza.alvoza.utils.AudioRecordView
import com.Alvoza.alvoza.utils.SocketListeners
import com.Alvoza.alvoza.utils.SocketNetworking
import com.joypixels.tools.Client
import com.theartofdev.edmodo.cropper.CropImage

import io.socket.client.Socket

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_new_chat.*

import org.jitsi.meet.sdk.JitsiMeetView
import org.json.JSONObject

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for the header buttons, the recording listener for AudioRecordView
 * callbacks and the adapter's listener for image taps, so each of those reports straight back into
 * this activity.
 */
class NewChatActivity : AppCompatActivity(), View.OnClickListener, AudioRecordView.RecordingListener, NewChatAdapter.Listener {

    /**
     * Set by connectSocket. Every emit and listener registration below dereferences it with !!, so
     * it must be assigned before requestMessageList or any send runs.
     */
    private var socket: Socket? = null
    /**
     * Base64 JPEG text of the last picked picture. ConvertBitmapToString sets it, and
     * sendMessage("3") reads it.
     */
    private var selectedfile: String? = null

    private var usersharedPrefernce: UsersharedPrefernce? = null

    private var jitsiMeerView: JitsiMeetView? = null

    var list: ArrayList<ChatListBodyItem>? = null
    var adapter: NewChatAdapter? = null
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private val GALLERY = 11

    /**
     * Passed to the adapter with !! in setMessageListdata, so it must be filled before that method
     * is called.
     */
    internal var chatListBodyItemArrayList: ArrayList<ChatListBodyItem>? = null

    /**
     * Set up in onCreate with shortcodes on. sendMessage passes typed text through its toShortname
     * before emitting.
     */
    var client: Client? = null


    /**
     * The other person's id for the last call request, set by startCall in the same branch that
     * fills the payload's receiver_id.
     */
    internal var receiverId: Int? = 0
    private val CAMERA_MIC_PERMISSION_REQUEST_CODE = 111

    /**
     * The caller id, read back from the call payload with getString. org.json converts a numeric
     * value to its text form, so an id of 7 is stored as "7".
     */
    internal var callerId: String? = null

    companion object {
        /**
         * Channel ids are drawn from these 52 letters, upper case first, then lower case. The set
         * has no digits.
         */
        private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        private const val RQS_RECORDING = 1234
    }

    /**
     * "1" means the intent list holds LearnerHomePageBodyItem entries. Any other non-null value
     * means TeacherHomePageBodyItem entries. Every branch that reads the lists tests this value.
     */
    private var iscomingfrom: String? = null

    /**
     * Countdown length in milliseconds, taken from the "mills" extra, default 0.
     */
    private var mills: Long? = 0L

    var learnerHomePageBodyItemArrayList: ArrayList<LearnerHomePageBodyItem>? = null
    var teacherHomePageBodyItemArrayList: ArrayList<TeacherHomePageBodyItem>? = null

    internal var userType: String? = null

    /**
     * Taken from the selected intent list entry. It is sent as booking_id and is also the suffix
     * of every reply event name. It stays 0 when the intent has no "iscomingfrom" extra.
     */
    internal var BookingId: Int? = 0

    /**
     * Index into whichever intent list is in use, from the "position1" extra, default 0.
     */
    private var position: Int? = 0

    internal var audioRecordView: AudioRecordView? = null

    /**
     * Filled from the upload response in hitAudioRecordApi and then emitted by sendMessage("2").
     */
    private var audioPath: String? = null
    private var audioId: String? = null
    /**
     * Multipart file part built by the last upload.
     */
    private var body: MultipartBody.Part? = null

    /**
     * False on a fresh instance, so onCreate registers the send-reply listener once per activity.
     */
    var isShow: Boolean? = false

    /**
     * "1" for audio or "2" for video, recorded by the last startCall.
     */
    private var callType: String? = null

    // This screen's listeners on the shared socket, removed in onDestroy.
    private val socketListeners = SocketListeners()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_chat)

        // The permission request is asynchronous. onCreate carries on, and
        // onRequestPermissionsResult closes the screen if anything is denied.
        if (!checkPermissionForCameraAndMicrophone()) {
            requestPermissionForCameraAndMicrophone()
        }

        client = Client(this)
        client!!.shortcodes = true

        // setListener reaches into audioRecordView, so the view must be created and attached to
        // container first.
        audioRecordView = AudioRecordView()
        audioRecordView!!.setRecordingListener(this)
        audioRecordView!!.initView(container)

        setListener()
        progressBar.visibility = View.VISIBLE
        list = ArrayList()
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        // The socket must exist before requestMessageList, which dereferences it.
        connectSocket()
        // getIntentData must run before requestMessageList because BookingId forms the reply event
        // name. If the order were swapped, the history listener would be keyed to 0.
        getIntentData()
        requestMessageList()

        if(isShow==false)
        {
               isShow = true
            getMessageSentInReturn()
        }

        // Makes the keyboard's action key read Done and keeps the input to plain text.
        editTextMessage.imeOptions = EditorInfo.IME_ACTION_DONE
        editTextMessage.setRawInputType(InputType.TYPE_CLASS_TEXT)

        ivChatBack.setOnClickListener(this)
        ivNewAudioCall.setOnClickListener(this)
        imageViewAudio.setOnClickListener(this)
        ivNewVideoCall.setOnClickListener(this)
    }

    private fun requestMessageList() {
        // The reply is listened for before the request goes out. While the socket connects, the
        // request waits in its buffer and goes out once it is connected.
        if (socket!!.connected()) {
            // The payload carries only the booking, so BookingId 42 sends {"booking_id":42}. The
            // reply is listened for just before the emit in both branches, which differ only in
            // the connect call.
            val jsonObject = JSONObject()
            jsonObject.put("booking_id", BookingId)
            getMessageList()
            socket!!.emit("all_Messages_List", jsonObject)
        } else {
            socket!!.connect()
            val jsonObject = JSONObject()
            jsonObject.put("booking_id", BookingId)
            getMessageList()
            socket!!.emit("all_Messages_List", jsonObject)
        }

    }

    private fun getMessageList() {
            // The reply event name has the booking id appended. For example, BookingId 42 listens
            // on "returnAll_Messages_List42", so only replies for this booking reach this
            // listener. Listening needs no connection, so a socket still connecting is waited for.
            socketListeners.on(socket!!, "returnAll_Messages_List" + BookingId, GetMessageListListener(this))
    }

    /**
     * Hides the spinner, shows the chat layout and builds a new adapter over the fetched list.
     * Each call replaces the previous adapter, so the whole list is redrawn.
     */
    internal fun setMessageListdata() {
        progressBar.visibility = View.GONE
        rlchatLayout.visibility = View.VISIBLE
        adapter = NewChatAdapter(this, this, this, chatListBodyItemArrayList!!)
        rvNewChat.adapter = adapter
    }

    /**
     * Takes the shared socket from SocketNetworking and starts connecting. If getSocket throws,
     * the stack trace is printed, socket stays null and the !! below throws.
     */
    private fun connectSocket() {
        try {
            socket = SocketNetworking.getSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        socket!!.connect()
    }

    private fun getIntentData() {

        iscomingfrom = intent?.getStringExtra("iscomingfrom")
        // Reads the index of the chosen booking within the list passed in the intent.
        position = intent?.getIntExtra("position1", 0)!!
        // Without an "iscomingfrom" extra neither list is set, so BookingId stays 0 and the ?.
        // chains below skip the profile-image writes.
        if (intent.getStringExtra("iscomingfrom") != null) {
            if (iscomingfrom == "1") {
                learnerHomePageBodyItemArrayList = intent.getSerializableExtra("learnerlist1") as ArrayList<LearnerHomePageBodyItem>
                BookingId = learnerHomePageBodyItemArrayList!![position!!].getBookingId()
            } else {
                teacherHomePageBodyItemArrayList = intent.getSerializableExtra("learnerlist1") as ArrayList<TeacherHomePageBodyItem>
                BookingId = teacherHomePageBodyItemArrayList!![position!!].getId()
            }
        }
        // At most one of the two lists is ever assigned, so at most one of these two writes stores
        // the other person's profile image in shared preferences.
        if (learnerHomePageBodyItemArrayList?.get(position!!)?.getProfileImage() != null) {

            usersharedPrefernce?.setReceiverProfileimage(learnerHomePageBodyItemArrayList?.get(position!!)?.getProfileImage())
        }

        if (teacherHomePageBodyItemArrayList?.get(position!!)?.getProfile_image() != null) {

            usersharedPrefernce?.setReceiverProfileimage(teacherHomePageBodyItemArrayList?.get(position!!)?.getProfile_image())

        }

        // Status 5 shows the call buttons, recorder, timer and audio button. Any other status,
        // including a missing extra (0), hides them. Each synthetic view is null-checked before
        // use.
        if (intent.getIntExtra("status", 0) != 5) {
            if (llCalls != null) {
                llCalls.visibility = View.GONE
            }
            if (recording != null) {
                recording.visibility = View.GONE
            }
            if (tvTime != null) {
                tvTime.visibility = View.GONE
            }
            if (imageViewAudio != null) {
                imageViewAudio.visibility = View.GONE
            }
        } else {
            if (llCalls != null) {
                llCalls.visibility = View.VISIBLE
            }
            if (tvTime != null) {
                tvTime.visibility = View.VISIBLE
            }
            if (recording != null) {
                recording.visibility = View.VISIBLE
            }
            if (imageViewAudio != null) {
                imageViewAudio.visibility = View.VISIBLE
            }
        }

        mills = intent?.getLongExtra("mills", 0)
        // Ticks every second. For 125000 ms remaining, toMinutes gives 2 and toSeconds gives 125 -
        // 120 = 5, so the text reads "2 : 5 ". The timer only starts when tvTime is visible, which
        // means status 5, and onFinish closes the screen. With mills at 0 it finishes at once.
        object : CountDownTimer(mills!!, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                tvTime!!.text = "" + String.format("%d : %d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
            }

            override fun onFinish() {
                finish()
            }
        }.also { if (tvTime!!.visibility == View.VISIBLE) it.start() }

        // Shows the other person's name from the same list entry used for the booking id.
        if (iscomingfrom != null) {
            if (iscomingfrom == "1") {
                tvHeadingName.text = learnerHomePageBodyItemArrayList!![position!!]?.getName()
            } else {
                tvHeadingName?.text = teacherHomePageBodyItemArrayList!![position!!]?.getName()
            }
        }
    }


    override fun onClick(v: View?) {
        when (v) {
            ivChatBack -> {
                finish()
            }
            // Each call button shows the spinner and disables itself before startCall, so further
            // taps on it cannot emit another callRequest.
            ivNewAudioCall -> {
                progressBar.visibility = View.VISIBLE
                ivNewAudioCall.isEnabled = false
                startCall("1")
            }
            ivNewVideoCall -> {
                progressBar.visibility = View.VISIBLE
                ivNewVideoCall.isEnabled = false
                startCall("2")
            }
            imageViewAudio -> {
                // The recorder's result comes back under request code 201, which onActivityResult
                // uploads as audio.
                startActivityForResult(Intent(this, AudioRecorderActivity::class.java), 201)
            }
        }
    }

    private fun sendMessage(messageType: String) {    //messageType = 1 for chat and messageType = 2 for audio and messageType = 3 for image
        // A socket that is not connected is connected first; the message waits in its buffer and
        // goes out once the connection is up.
        if (!socket!!.connected()) socket!!.connect()
            val jsonObject = JSONObject()
            jsonObject.put("booking_id", BookingId)
            // User type 1 sends as the teacher id; anything else sends as the learner id. The
            // receiver id is read from the intent list entry chosen by iscomingfrom.
            if (usersharedPrefernce!!.getusertype() == 1) {
                jsonObject.put("sender_id", usersharedPrefernce!!.getteacherid())
                if (iscomingfrom == "1") {
                    jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!![position!!].getLearnerId())
                } else {
                    jsonObject.put("receiver_id", teacherHomePageBodyItemArrayList!![position!!]?.getLearnerId())
                }
            } else {
                jsonObject.put("sender_id", usersharedPrefernce!!.getlearnerid())
                if (iscomingfrom == "1") {
                    jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!![position!!].getTeacherId())
                } else {
                    jsonObject.put("receiver_id", teacherHomePageBodyItemArrayList!![position!!]?.getLearnerId())
                }
            }
            // Type "3" sends the Base64 image from selectedfile. Type "2" sends the uploaded
            // audio's server path plus its msgId. Any other type sends the text typed in
            // editTextMessage.
            if (messageType == "3") {
                jsonObject.put("message", selectedfile)
            } else if (messageType == "2") {
                jsonObject.put("message", audioPath)
                jsonObject.put("msgId", audioId)
            } else {
                jsonObject.put("message", client!!.toShortname(editTextMessage.text.toString()))
            }
            jsonObject.put("message_type", messageType)
            socket!!.emit("Chat_SendMessage", jsonObject)

    }

    /**
     * Registers on "returnChat_SendMessage" followed by the booking id, so BookingId 42 listens on
     * "returnChat_SendMessage42".
     */
    private fun getMessageSentInReturn() {
            // Listened for whether or not the socket has connected yet.
            socketListeners.on(socket!!, "returnChat_SendMessage" + BookingId, MessageSentInReturnListener(this))

    }

    /**
     * Both branches build the same payload. The only difference is the connect call in the else
     * branch, so a change to the payload has to be made in both.
     */
    private fun startCall(calltype: String) { // 1 means audio and 2 means video
        if (socket!!.connected()) {
            val jsonObject = JSONObject()
            jsonObject.put("call_type", calltype)
            callType = calltype
            //for channelid
            jsonObject.put("Channel_id", generateString(20))
            if (iscomingfrom == "1") {
                jsonObject.put("booking_id", learnerHomePageBodyItemArrayList!![position!!].getBookingId())
            } else {
                jsonObject.put("booking_id", teacherHomePageBodyItemArrayList!![position!!]?.getId())
            }
            // User type 1 calls as the teacher with user_type "2". Otherwise the learner calls
            // with user_type "1". receiverId mirrors the receiver_id written into the payload.
            if (usersharedPrefernce!!.getusertype() == 1) {
                jsonObject.put("caller_id", usersharedPrefernce!!.getteacherid())
                callerId = jsonObject.getString("caller_id")
                jsonObject.put("user_type", "2")
                userType = "2"

                if (iscomingfrom == "1") {
                    receiverId = learnerHomePageBodyItemArrayList!![position!!].getLearnerId()
                    jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!![position!!].getLearnerId())
                }else{
                    receiverId = teacherHomePageBodyItemArrayList!![position!!]?.getLearnerId()
                    jsonObject.put("receiver_id", teacherHomePageBodyItemArrayList!![position!!]?.getLearnerId())
                }
            } else {
                jsonObject.put("caller_id", usersharedPrefernce!!.getlearnerid())
                callerId = jsonObject.getString("caller_id")
                jsonObject.put("user_type", "1")
                userType = "1"

                if (iscomingfrom == "1") {
                    receiverId = learnerHomePageBodyItemArrayList!![position!!].getTeacherId()
                    jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!![position!!].getTeacherId())
                } else {
                    receiverId = teacherHomePageBodyItemArrayList!![position!!]?.getTeacherId()
                    jsonObject.put("receiver_id", teacherHomePageBodyItemArrayList!![position!!]?.getTeacherId())
                }
            }
            // The reply listener is registered right before the emit, on an event name keyed by
            // BookingId.
            getReturnForAudioCallSocket(jsonObject.getString("Channel_id"))
            socket!!.emit("callRequest", jsonObject)
        } else {
            // connect() does not wait for the connection: the request waits in the socket's
            // buffer and goes out once it is connected.
            socket!!.connect()
                val jsonObject = JSONObject()
                jsonObject.put("call_type", calltype)
                callType = calltype
                //for channelid
                jsonObject.put("Channel_id", generateString(20))
                if (iscomingfrom == "1") {
                    jsonObject.put("booking_id", learnerHomePageBodyItemArrayList!![position!!].getBookingId())
                } else {
                    jsonObject.put("booking_id", teacherHomePageBodyItemArrayList!![position!!]?.getId())
                }
                if (usersharedPrefernce!!.getusertype() == 1) {
                    jsonObject.put("caller_id", usersharedPrefernce!!.getteacherid())
                    callerId = jsonObject.getString("caller_id")
                    jsonObject.put("user_type", "2")
                    userType = "2"

                    if (iscomingfrom == "1") {
                        receiverId = learnerHomePageBodyItemArrayList!![position!!].getLearnerId()
                        jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!![position!!].getLearnerId())
                    } else {
                        receiverId = teacherHomePageBodyItemArrayList!![position!!]?.getLearnerId()
                        jsonObject.put("receiver_id", teacherHomePageBodyItemArrayList!![position!!]?.getLearnerId())
                    }
                } else {
                    jsonObject.put("caller_id", usersharedPrefernce!!.getlearnerid())
                    callerId = jsonObject.getString("caller_id")
                    jsonObject.put("user_type", "1")
                    userType = "1"

                    if (iscomingfrom == "1") {
                        receiverId = learnerHomePageBodyItemArrayList!![position!!].getTeacherId()
                        jsonObject.put("receiver_id", learnerHomePageBodyItemArrayList!![position!!].getTeacherId())
                    } else {
                        receiverId = teacherHomePageBodyItemArrayList!![position!!]?.getTeacherId()
                        jsonObject.put("receiver_id", teacherHomePageBodyItemArrayList!![position!!]?.getTeacherId())
                    }
                }
                getReturnForAudioCallSocket(jsonObject.getString("Channel_id"))
                socket!!.emit("callRequest", jsonObject)

        }
    }

    private fun getReturnForAudioCallSocket(channelId: String) {
        // The event name is "returncallRequest" plus the booking id. Each call request creates a
        // new listener carrying the new channel id.
        socketListeners.on(socket!!, "returncallRequest" + BookingId, AudioCallSocketListener(this, channelId))

    }

    /**
     * Builds each character by picking an index from 0 to 51 with SecureRandom.nextInt(52). Twenty
     * characters give 52^20 possible ids.
     */
    fun generateString(length: Int): String {
        val rnd = SecureRandom()
        val sb = StringBuilder(length)
        for (index in 0 until length) {

            val randomIndex = rnd.nextInt(ALPHABET.length)

            sb.append(ALPHABET[randomIndex])
        }
        return sb.toString()
    }

    /**
     * Returns true only if the camera, read-storage and write-storage permissions are all granted.
     */
    private fun checkPermissionForCameraAndMicrophone(): Boolean {
        val resultCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return resultCamera == PackageManager.PERMISSION_GRANTED &&
                readStorage == PackageManager.PERMISSION_GRANTED &&
                writeStorage == PackageManager.PERMISSION_GRANTED
    }

    /**
     * granted starts true and is ANDed with every result. One denial closes the screen with a
     * toast; an empty result array leaves granted true, so the screen stays open.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_MIC_PERMISSION_REQUEST_CODE) {
            var granted = true
            for (grantResult in grantResults) {
                granted = granted and (grantResult == PackageManager.PERMISSION_GRANTED)
            }

            if (!granted) {
                Toast.makeText(this, R.string.permissions_needed, Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    /**
     * Asks for the same three permissions checked above under request code 111. The answer arrives
     * in onRequestPermissionsResult.
     */
    private fun requestPermissionForCameraAndMicrophone() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    CAMERA_MIC_PERMISSION_REQUEST_CODE)
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    CAMERA_MIC_PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * Matches the tapped item by its label. "Take Photo" opens the camera with code 1, "Choose
     * from Library" opens the picker with GALLERY, and "Cancel" only dismisses the dialog.
     */
    fun showPictureDialog() {
        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setTitle("Add Photo!")
        val pictureDialogItems = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")
        pictureDialog.setItems(pictureDialogItems
        ) { dialog, which ->
            when {
                pictureDialogItems[which] == "Take Photo" -> {
                    cameraIntent()
                }
                pictureDialogItems[which] == "Choose from Library" -> {
                    galleryIntent()
                }
                pictureDialogItems[which] == "Cancel" -> {
                    dialog.dismiss()
                }
            }
        }
        pictureDialog.show()
    }


    fun galleryIntent() {
        var photoPickerIntent = Intent()
        // Show only images, no videos or anything else
        photoPickerIntent.type = "image/*"
        // ACTION_GET_CONTENT through a chooser lets any app that provides images return one. The
        // result arrives under GALLERY.
        photoPickerIntent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File"), GALLERY);
    }

    private fun cameraIntent() {
        // No output uri is given, so the camera returns only a small thumbnail bitmap in the
        // "data" extra, which onActivityResult reads.
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request codes: GALLERY (11) is the picker, 201 is the audio recorder and 1 is the
        // camera (a cancelled one does nothing). Any other code is treated as a crop result.
        if (requestCode == GALLERY) {
            // A cancelled pick gives null data, and nothing happens. A FileNotFoundException
            // leaves bitmap null, which ConvertBitmapToString reports with a toast.
            if (data != null) {
                var contentURI = Uri.parse(data.data.toString())
                var bitmap: Bitmap? = null
                try {
                    bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(contentURI));
                } catch (e: FileNotFoundException) {
                    e.printStackTrace();
                }
                progressBar.visibility = View.VISIBLE

                ConvertBitmapToString(bitmap)

            }
        } else if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                progressBar.visibility = View.VISIBLE
                // The recorder returns the path under "audioUrl", and it is uploaded as an audio
                // message.
                hitAudioRecordApi(data?.extras?.getString("audioUrl").toString())

            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // The camera thumbnail is saved to the media store, reopened through the returned uri,
            // decoded, then encoded and sent like a picked image.
            val thumbnail = data!!.extras!!.get("data") as Bitmap?

            var uri = getImageUri(this, thumbnail)

            var bitmap: Bitmap? = null
            try {
                bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(uri))
            } catch (e: FileNotFoundException) {
                e.printStackTrace();
            }
            progressBar.visibility = View.VISIBLE

            ConvertBitmapToString(bitmap)

        } else {
            // Reads the crop library's result uri, decodes it and sends it as an image, with the
            // same null handling as the picker branch.
            if (resultCode == Activity.RESULT_OK) {
                progressBar.visibility = View.VISIBLE
                var result = CropImage.getActivityResult(data)
                val resultUri = result.uri
                var bitmap: Bitmap? = null
                try {
                    bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(resultUri));
                } catch (e: FileNotFoundException) {
                    e.printStackTrace();
                }

                ConvertBitmapToString(bitmap)

            }
        }


    }

    //to get image uri
    private fun getImageUri(inContext: Context, inImage: Bitmap?): Uri {
        val bytes = ByteArrayOutputStream()
        inImage!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // insertImage writes the bitmap into the shared image store with the title "Title"
        // followed by the current time in milliseconds. The uri string it returns is parsed and
        // handed back.
        val path = MediaStore.Images.Media.insertImage(this.contentResolver, inImage, "Title" + System.currentTimeMillis(), null)
        return Uri.parse(path)
    }

    //to convert bitmap to string
    fun ConvertBitmapToString(bitmap: Bitmap?) {
        // A picture that could not be opened or decoded is not sent.
        if (bitmap == null) {
            progressBar.visibility = View.GONE
            Toast.makeText(this, "something went wrong !! please try again", Toast.LENGTH_SHORT).show()
            return
        }
        // JPEG quality 60 shrinks the payload. Base64.DEFAULT breaks lines every 76 characters, so
        // the text sent as the message contains newlines. The whole image travels in one socket
        // message of type "3".
        var baos = ByteArrayOutputStream()
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 60, baos)
        var imageBytes = baos.toByteArray()
        var data = Base64.encodeToString(imageBytes, Base64.DEFAULT)
        selectedfile = data
        sendMessage("3")

    }

    private fun setListener() {
        // The camera button's clicks go to NewChatClickListener, which is given this activity.
        audioRecordView!!.cameraView.setOnClickListener(NewChatClickListener(this))
        // The send button emits a text message of type "1" and then clears the message box.
        audioRecordView!!.sendView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val messageInput = audioRecordView!!.getMessageView().text.toString()
                messageInput.trim()

                sendMessage("1")
                audioRecordView!!.getMessageView().setText("")


            }
        })
    }

    /**
     * A null image message is ignored. Otherwise the image url is shown in ImageLoadFragment
     * inside container, and the transaction goes on the back stack so Back returns to the chat.
     */
    override fun onClickImage(message: String?) {

        if (message == null) {
            return
        }

        val cameraSelectedFragment: Fragment
        setHideKeyboardOnTouch(this@NewChatActivity, container)
        cameraSelectedFragment = ImageLoadFragment()
        val bundle = Bundle()
        bundle.putString("imageUrl", message)
        cameraSelectedFragment.arguments = bundle

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, cameraSelectedFragment)
                .addToBackStack("")
                .commit()
    }

    /**
     * Views that are not an EditText or ScrollView get a touch listener that runs
     * HideKeyboardOnTouchListener and returns false. The touch is not consumed, so the view still
     * handles it as usual.
     */
    private fun setHideKeyboardOnTouch(context: Context, view: View) {
        try {
            if (view !is EditText && view !is ScrollView) {
                view.setOnTouchListener { v, event ->
                    HideKeyboardOnTouchListener(context).onTouch(v, event)
                    false
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * The positive button is handled by GoToSettingsClickListener and the negative button by
     * SettingsCancelClickListener.
     */
    internal fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GO TO SETTINGS", GoToSettingsClickListener())
        builder.setNegativeButton("Cancel", SettingsCancelClickListener)
        builder.show()
    }

    /**
     * The recorded file path from AudioRecordView takes the same upload path as a recorder
     * activity result.
     */
    override fun onRecordingCompleted(fileName: String) {

        //The file containing the recorded message will be here. File::fileName
        hitAudioRecordApi(fileName)
    }

    override fun onRecordingCanceled() {
        Toast.makeText(this, "record canceled", Toast.LENGTH_SHORT).show()
    }

    override fun onRecordingStarted() {
        Toast.makeText(this, "record started", Toast.LENGTH_SHORT).show()
    }

    override fun onRecordingLocked() {
        Toast.makeText(this, "record locked", Toast.LENGTH_SHORT).show()

        //recording is locked for the user to click the send button
    }

    /**
     * Uploads the audio file as the "message" part, with the booking id, sender id, receiver id
     * and message_type "2" as text parts. Only after a successful upload is the socket message
     * sent.
     */
    private fun hitAudioRecordApi(fileName: String) {
        val file = File(fileName)
        val fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        body =
                MultipartBody.Part.createFormData("message", file.name, fileReqBody)

        val bookingId: RequestBody
        if (iscomingfrom == "1") {
            bookingId = RequestBody.create(MediaType.parse("multipart/form-data"), learnerHomePageBodyItemArrayList!![position!!].getBookingId().toString())

        } else {
            bookingId = RequestBody.create(MediaType.parse("multipart/form-data"), teacherHomePageBodyItemArrayList!![position!!]?.getId().toString())

        }

        val senderId: RequestBody
        val receiverId: RequestBody
        if (usersharedPrefernce!!.getusertype() == 1) {
            senderId = RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getteacherid().toString())
            if (iscomingfrom == "1") {
                receiverId = RequestBody.create(MediaType.parse("multipart/form-data"), learnerHomePageBodyItemArrayList!![position!!].getTeacherId().toString())

            } else {
                receiverId = RequestBody.create(MediaType.parse("multipart/form-data"), teacherHomePageBodyItemArrayList!![position!!].getLearnerId().toString())

            }
        } else {
            senderId = RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getlearnerid().toString())
            if (iscomingfrom == "1") {
                receiverId = RequestBody.create(MediaType.parse("multipart/form-data"), learnerHomePageBodyItemArrayList!![position!!].getTeacherId().toString())

            } else {
                receiverId = RequestBody.create(MediaType.parse("multipart/form-data"), teacherHomePageBodyItemArrayList!![position!!].getLearnerId().toString())

            }
        }

        var messageType = RequestBody.create(MediaType.parse("multipart/form-data"), "2")

        val alvozaService = ApiClient.getApiClient().create(AlvozaAPI::class.java)

        alvozaService.sendVideo(bookingId, senderId, receiverId, body!!, messageType).
                enqueue(object : Callback<BookingStatusResponse> {
                    override fun onResponse(call: Call<BookingStatusResponse>, response: Response<BookingStatusResponse>) {
                        // A successful response with a non-empty body list supplies the id and
                        // message of its first item, which are then emitted as an audio message.
                        // An empty list shows the server's message; any other response shows a
                        // generic toast.
                        if ((response.body() != null) && response.isSuccessful()) {
                            if (response.body()?.getBody()?.size!! > 0) {
                                audioId = response.body()!!.getBody()!![0].getId().toString()
                                audioPath = response.body()!!.getBody()!![0].getMessage().toString()
                                sendMessage("2")
                            } else {
                                Toast.makeText(this@NewChatActivity, response.body()?.message, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(this@NewChatActivity, "something went wrong !! please try again", Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Maps the failure type to a toast: no host means no internet, then timeout,
                    // then connection refused, and anything else gets the generic text.
                    override fun onFailure(call: Call<BookingStatusResponse>, t: Throwable) {

                        if (t is UnknownHostException) {
                            Toast.makeText(this@NewChatActivity, "No Internet Connection", Toast.LENGTH_SHORT).show()
                        } else if (t is SocketTimeoutException) {
                            Toast.makeText(this@NewChatActivity, "Server is not responding. Please try again", Toast.LENGTH_SHORT).show()
                        } else if (t is ConnectException) {
                            Toast.makeText(this@NewChatActivity, "Failed to connect server", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@NewChatActivity, "something went wrong !! please try again", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    /**
     * Removes only the listeners registered through socketListeners before the activity goes away.
     * The socket itself is not disconnected here.
     */
    override fun onDestroy() {
        socketListeners.off()
        super.onDestroy()
    }

}
