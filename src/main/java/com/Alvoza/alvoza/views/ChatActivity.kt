/*
 * Runs the chat and call screen for one booking. The booking row comes from the starting intent as
 * a learner or teacher list plus a position. Every socket payload and upload reads its booking,
 * sender and receiver ids from that row. Text and base64 images go out as socket events, while
 * audio and video are first uploaded through Retrofit and then announced on the socket with the
 * server's message id. Replies arrive on event names suffixed with the booking id; they are
 * registered through the shared SocketListeners and removed in onDestroy. A call picks a random
 * room name, sends a call request and swaps the content view for a Jitsi conference view.
 */
package com.Alvoza.alvoza.views

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.HomeActivity
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.adapters.ChatListingAdapter
import com.Alvoza.alvoza.adapters.ImageChooserRecylerViewAdap
import com.Alvoza.alvoza.fragments.ImageLoadFragment
import com.Alvoza.alvoza.interfaces.Interface_ImageChooser
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.interfaces.onClickImageChooserInterface
import com.Alvoza.alvoza.model.bookingStatus.BookingStatusResponse
import com.Alvoza.alvoza.model.chatList.ChatListBodyItem
import com.Alvoza.alvoza.model.learnerhomepage.LearnerHomePageBodyItem
import com.Alvoza.alvoza.model.teacherhomepage.TeacherHomePageBodyItem
import com.Alvoza.alvoza.sharedpreferences.BaseApplication
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.Alvoza.alvoza.utils.Loader
import com.Alvoza.alvoza.utils.SocketListeners
import com.Alvoza.alvoza.utils.SocketNetworking
import com.facebook.react.modules.core.PermissionListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.joypixels.tools.Client
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.makeramen.roundedimageview.RoundedImageView
import com.theartofdev.edmodo.cropper.CropImage

import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jitsi.meet.sdk.JitsiMeetActivityDelegate
import org.jitsi.meet.sdk.JitsiMeetActivityInterface
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions
import org.jitsi.meet.sdk.JitsiMeetUserInfo
import org.jitsi.meet.sdk.JitsiMeetView
import org.jitsi.meet.sdk.JitsiMeetViewListener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements ChatListingAdapter.ChatView so the adapter can hand tapped images back through
 * onClickImage, and JitsiMeetActivityInterface so the conference view can reach this activity;
 * most control clicks are routed through the single onClick below.
 */
class ChatActivity : FragmentActivity(), View.OnClickListener, ChatListingAdapter.ChatView, JitsiMeetActivityInterface {
    var etMessage: EditText? = null
    var ivSend: ImageView? = null
    var name: TextView? = null
    var chatBackPress: ImageView? = null
    var recyclerView: RecyclerView? = null
    var intentData: Intent? = null
    var imageFile: File? = null
    /**
     * Session time left in milliseconds, from the intent's "mills" extra; it drives the countdown,
     * and in GetlistfromserverListener2 a value of 0 hides the call controls.
     */
    var mills: Long = 0
    var chatLayout: RelativeLayout? = null
    var tvTime: TextView? = null
    /**
     * Kept so the conference listeners and HandlerGetdta can cancel the countdown before it closes
     * the screen on its own.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Booking status from the intent's "status" extra, default 0; only the value 5 shows the call
     * row, the countdown and the typing area.
     */
    var status = 0
    var tvFile: TextView? = null
    var llCalls: LinearLayout? = null
    var ivAudioCall: ImageView? = null
    var ivVideoCall: ImageView? = null
    var loader: Loader? = null
    var view: JitsiMeetView? = null
    var chatListingAdapter: ChatListingAdapter? = null
    /**
     * Index into whichever booking list was passed, read from the "position1" extra with default
     * 0; a position outside that list throws on every lookup.
     */
    var position = 0
    var chatListBodyItemArrayList: ArrayList<ChatListBodyItem>? = null
    var learnerHomePageBodyItemArrayList: ArrayList<LearnerHomePageBodyItem>? = null
    var teacherHomePageBodyItemArrayList: ArrayList<TeacherHomePageBodyItem>? = null
    /**
     * "1" selects learnerHomePageBodyItemArrayList and any other value selects
     * teacherHomePageBodyItemArrayList, and every booking, sender and receiver lookup below
     * branches this way.
     */
    var iscomingfrom: String? = null
    /**
     * Id of the selected booking, set in init and used to suffix the call status event name; when
     * the intent has no "iscomingfrom" it stays null and the event name ends in "null".
     */
    private var BookingId: Int? = null
    var serverURL: URL? = null
    /**
     * Call payload built by socketforcall and extended by hitSocket when the conference ends, so
     * hitSocket needs a call to have been started on this instance first.
     */
    var obj: JSONObject? = null
    var usersharedPrefernce: UsersharedPrefernce? = null
    /**
     * Taken from SocketNetworking in onCreate and again before each send and call; the !! uses
     * below need that lookup to have worked at least once.
     */
    var socket: Socket? = null
    // What this screen listens for on the shared socket, taken off in onDestroy.
    private val listeners = SocketListeners()
    var ivRecordAudio: ImageView? = null
    var ivStopRecording: ImageView? = null
    private var mRecorder: MediaRecorder? = null
    private var mPlayer: MediaPlayer? = null
    private var mediaPlayer: MediaPlayer? = null
    private var jitsiMeetView: JitsiMeetView? = null
    private var sharedpreferences: SharedPreferences? = null

    var filePath: FilePath? = null
    var client: Client? = null

    var add_media: ImageView? = null
    var tv_photo: TextView? = null
    var tv_video: TextView? = null
    var ll_bottom: LinearLayout? = null
    var tv_cancel: TextView? = null

    private var body: MultipartBody.Part? = null
    private var bodyVideo: MultipartBody.Part? = null
    /**
     * Audio path after the extension rewrite in sendAudio; only its file name reaches the request.
     */
    private var url: String? = null

    private var startbtn: Button? = null
    private var stopbtn: Button? = null
    private var playbtn: Button? = null
    private var stopplay: Button? = null
    var text_layout: CardView? = null

    private var manager: RecyclerView.LayoutManager? = null
    private var imageChooserRecylerViewAdap: ImageChooserRecylerViewAdap? = null
    private var rv_galleryimages: RecyclerView? = null
    private var roundedImageView: RoundedImageView? = null

    private var sendMessageReturnAdded: Boolean = false

    private val BASE64_IMAGE = ""
    /**
     * Request code for the runtime CAMERA prompt raised from the image chooser's camera row.
     */
    private val MY_CAMERA_PERMISSION_CODE = 421
    /**
     * Request code for the chooser's camera capture; onActivityResult writes the returned
     * thumbnail bitmap to a file.
     */
    private val CAMERA_REQUEST = 422

    /**
     * Back is handed to the Jitsi delegate, then to the screen: it closes the opened image, else
     * the chat.
     */
    override fun onBackPressed() {
        JitsiMeetActivityDelegate.onBackPressed()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()

        // socket is assigned in onCreate, which runs before the first onResume, so this connect
        // follows onCreate's own connect on the first resume.
        socket!!.connect()
        // A resume keeps the conference view a call may be showing, so it can still be left.
        if (view == null) view = JitsiMeetView(this)
        // The image chooser comes back, and its camera row opens the camera again.
        rv_galleryimages?.adapter = imageChooserRecylerViewAdap

    }

    override fun onPause() {
        super.onPause()
        // The image chooser's rows go out of use, which frees its camera for other apps.
        rv_galleryimages?.adapter = null
    }

    /**
     * Results go only to the Jitsi delegate, so granting the chooser's CAMERA prompt opens nothing
     * by itself; the camera row has to be tapped again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        JitsiMeetActivityDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStop() {
        super.onStop()
        // Tells the Jitsi host the activity is no longer visible; onHostDestroy follows in
        // onDestroy.
        JitsiMeetActivityDelegate.onHostPause(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        // Emoji client with shortcodes on; toShortname is applied to each typed message before it
        // goes out.
        client = Client(this)
        client!!.setShortcodes(true)
        ivRecordAudio =findViewById(R.id.ivRecordAudio)
        llCalls = findViewById(R.id.llCalls)
        text_layout=findViewById(R.id.text_layout)
        chatBackPress = findViewById(R.id.chatBackPress)
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        loader = Loader(this@ChatActivity)
        tvFile=findViewById(R.id.tvFile)
        mediaPlayer= MediaPlayer()
        tvTime = findViewById(R.id.tvTime)

        // This visibility must be set before init(), which starts the countdown only when tvTime
        // is already visible.
        status = intent.getIntExtra("status", 0)
        if (status != 5) {
            llCalls?.visibility = View.GONE
            text_layout?.visibility=View.GONE
            tvTime?.visibility = View.GONE

        } else {
            llCalls?.visibility = View.VISIBLE
            tvTime?.visibility = View.VISIBLE
            text_layout?.visibility=View.VISIBLE

        }
        try {
            serverURL = URL("https://meet.jit.si")
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            throw RuntimeException("Invalid server URL!")
        }
        tvFile?.setOnClickListener(this)
        chatLayout = findViewById<RelativeLayout>(R.id.chatLayout)

        // init reads the intent, resolves the booking row and BookingId and starts the countdown;
        // notifyToUserByCallStatus below needs BookingId to be set already.
        init()


        try {
            socket = SocketNetworking.getSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // notifyToUserByCallStatus attaches its listener only if the socket already reports
        // connected right after this call, while getmessagelisting waits for EVENT_CONNECT when it
        // does not.
        socket!!.connect()
        // mFileName lives in the companion object, so every instance writes the same path.
        mFileName = Environment.getExternalStorageDirectory().absolutePath
        mFileName += "/AudioRecording.mp3"
        notifyToUserByCallStatus()
        getmessagelisting()
        // Opens HomeActivity without finishing this screen, so the chat stays on the back stack
        // below it.
        chatBackPress?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val i = Intent(this@ChatActivity, HomeActivity::class.java)
                startActivity(i)
            }
        })

        ivRecordAudio?.setOnClickListener(this)

    }


    /**
     * Attaches the call status listener for this booking; with BookingId 42 it listens on
     * "returncallStatusRequest42". When the socket is not connected yet, it only starts a connect,
     * nothing is attached and no retry follows. The payload's "status" of "3" goes to
     * handler_getdta and "2" to handler_getdta1, with the JSON as the message object; other values
     * are ignored. getString throws for a missing key, which is caught and logged.
     */
    fun notifyToUserByCallStatus() {
        if (socket!!.connected()) {
            Log.e("book", BookingId.toString())
            listeners.on(socket!!, "returncallStatusRequest" + BookingId, object: Emitter.Listener {
                override fun call(vararg args: Any) {
                    val msg = Message()
                    msg.obj = args[0] as JSONObject
                    try {
                        if (((args[0] as JSONObject).getString("status") != null)) {
                            if ((args[0] as JSONObject).getString("status").equals("3", ignoreCase = true)) {
                                handler_getdta.sendMessage(msg)
                            }
                            else if ((args[0] as JSONObject).getString("status").equals("2", ignoreCase = true)) {

                                handler_getdta1.sendMessage(msg)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
        } else {
            socket!!.connect()
        }
    }


    /**
     * Reads the starting intent and binds the views. Both booking lists arrive under the same
     * "learnerlist1" extra and are cast according to iscomingfrom. The learner list gives
     * BookingId through getBookingId and the teacher list through getId, the same pair every later
     * payload uses.
     */
    private fun init() {
        intentData = intent
        add_media=findViewById(R.id.iv_add_image)
        tv_photo=findViewById(R.id.tv_photo)
        tv_video=findViewById(R.id.tv_video)
        tv_video?.setOnClickListener(this)
        tv_photo?.setOnClickListener(this)
        add_media?.setOnClickListener(this)
        ll_bottom=findViewById(R.id.li_bottomlayout)
        tv_cancel=findViewById(R.id.tv_cancel)
        recyclerView = findViewById(R.id.rv_chat)
        rv_galleryimages = findViewById(R.id.rv_galleryimages)
        iscomingfrom = intentData?.getStringExtra("iscomingfrom")
        chatListingAdapter = ChatListingAdapter(this, this)
        recyclerView?.setAdapter(chatListingAdapter)
        position = intentData!!.getIntExtra("position1", 0)
        if (intentData?.getStringExtra("iscomingfrom")!=null) {
            if (iscomingfrom == "1") {
                learnerHomePageBodyItemArrayList = intentData!!.getSerializableExtra("learnerlist1") as ArrayList<LearnerHomePageBodyItem>
                BookingId=learnerHomePageBodyItemArrayList!!.get(position).getBookingId()
            } else {
                teacherHomePageBodyItemArrayList = intentData!!.getSerializableExtra("learnerlist1") as ArrayList<TeacherHomePageBodyItem>
                BookingId=teacherHomePageBodyItemArrayList!!.get(position).getId()
            }
        }
        etMessage = findViewById(R.id.ed_typemessage)
        etMessage?.setOnClickListener(this)
        ivSend = findViewById(R.id.iv_send)
        ivSend?.setOnClickListener(this)

        name = findViewById(R.id.top_name)
        mills = intentData!!.getLongExtra("mills", 0)
        // tvTime's visibility was set in onCreate from status, so only status 5 starts the timer;
        // with mills 0 the timer finishes at once and the screen closes.
        if (tvTime!!.getVisibility() == View.VISIBLE) {
            // Counts down from the intent's "mills" and finishes the activity at zero. This timer
            // is kept in countDownTimer, so joining a call stops it. Text is minutes and leftover
            // seconds without padding: 125000 ms shows "2 : 5 ".
            countDownTimer = object : CountDownTimer(mills, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tvTime!!.text = "" + String.format("%d : %d ",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                }

                override fun onFinish() {
                    finish()
                }
            }.start()

        }

        // The header name comes from the same list and position as the booking id.
        if (iscomingfrom!=null) {

            if (iscomingfrom == "1") {
                name?.text = learnerHomePageBodyItemArrayList!!.get(position).getName()
            } else {
                name?.text = teacherHomePageBodyItemArrayList!!.get(position).getName()

            }
        }
        ivAudioCall = findViewById(R.id.ivAudioCall)
        ivVideoCall = findViewById(R.id.ivVideoCall)
        ivAudioCall?.setOnClickListener(this)
        ivVideoCall?.setOnClickListener(this)
        tv_cancel?.setOnClickListener(this)
    }


    /**
     * Collects the DATA path of every image row in the external MediaStore, in the provider's
     * default order, and binds a new horizontal ImageChooserRecylerViewAdap to them on each call.
     * The adapter reports camera taps and image picks through the two listeners set below.
     * onResume and onPause reattach and detach this adapter.
     */
    private fun getAllShownImagesPath(activity: Activity) {
        val listOfAllImages = ArrayList<String>()

        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        var cursor = activity.contentResolver.query(uri, projection, null, null, null)

        val column_index_data = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        var column_index_folder_name = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        while (cursor!!.moveToNext()) {
            val absolutePathOfImage = cursor!!.getString(column_index_data)

            listOfAllImages.add(absolutePathOfImage)
        }

        manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_galleryimages!!.setLayoutManager(manager)
        imageChooserRecylerViewAdap = ImageChooserRecylerViewAdap(this, applicationContext, listOfAllImages)
        rv_galleryimages!!.setAdapter(imageChooserRecylerViewAdap)
        // The camera row opens ACTION_IMAGE_CAPTURE with CAMERA_REQUEST only on API 23 and up and
        // only once CAMERA is held; without the permission it shows the runtime prompt instead.
        // The tapped view is kept in roundedImageView.
        imageChooserRecylerViewAdap!!.setOnCameraClickListener(object : onClickImageChooserInterface {
            override fun onClickImageChooser(imagepath: String?, view: View?) {
                roundedImageView = view as RoundedImageView?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), MY_CAMERA_PERMISSION_CODE)
                    } else {
                        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        startActivityForResult(cameraIntent, CAMERA_REQUEST)
                    }
                }
            }
        })
        // A picked image is decoded from its path, forced to 500 by 500 pixels without keeping its
        // aspect ratio, and sent as a base64 message after the chooser panel hides.
        imageChooserRecylerViewAdap!!.setOnImageSelectListner(object : Interface_ImageChooser {
            override fun OnSelectedImage(file: String?) {

                ll_bottom!!.visibility = View.GONE
                val BITMAP_SAMPLE = BitmapFactory.decodeFile(file)
                val bitmap1 = Bitmap.createScaledBitmap(BITMAP_SAMPLE!!, 500, 500, false)
                ConvertBitmapToString(bitmap1)
                Log.d("base6433ff", BASE64_IMAGE)

            }
        })

    }

    /**
     * Each character is drawn by SecureRandom from the 52 letters of ALPHABET, so length 20 gives
     * a 20-letter mixed-case string like the room names socketforcall creates; length 0 gives an
     * empty string.
     */
    fun generateString(length: Int): String {
        val rnd = SecureRandom()
        val sb = StringBuilder(length)
        for (i in 0 until length)
            sb.append(ALPHABET[rnd.nextInt(ALPHABET.length)])
        return sb.toString()
    }


    /**
     * Takes the socket from SocketNetworking again before each send; if that lookup throws, the
     * exception is logged and the socket already in the field is used.
     */
    private fun sendMessage(msg: String, type: String, id: String) {


        try {
            socket = SocketNetworking.getSocket()
           } catch (e: Exception) {
            e.printStackTrace()
        }

        connectWithChatSocket(msg, type, id)

    }

    /**
     * Joins the booking's chat room now, or on every later EVENT_CONNECT when the socket is down.
     * The connect listener is added with on rather than once, so it stays until onDestroy. Each
     * reconnect then rejoins, and each call made while disconnected adds one more listener. This
     * method starts no connect itself, so a connect must already be under way for the deferred
     * join to happen.
     */
    private fun getmessagelisting() {
        if (socket!!.connected()) {
            joinChatRoom()

        } else {
            listeners.on(socket!!, Socket.EVENT_CONNECT, Emitter.Listener {
                if (socket!!.connected()) {
                    joinChatRoom()
                }
            })
        }
    }

    /* loading the recent resources*/
    private fun joinChatRoom() {
        // Example payload for booking 42: {"booking_id":42}, with the id taken from getBookingId
        // for the learner list and getId for the teacher list.
        var obj = JSONObject()

        try {
            if (iscomingfrom == "1") {
                obj.put("booking_id", learnerHomePageBodyItemArrayList!!.get(position).getBookingId())
            } else {
                obj.put("booking_id", teacherHomePageBodyItemArrayList!!.get(position).getId())
            }
            Log.e("bookingTypebookingType", "jewgdfjgewfewf" + obj)

            if (socket!!.connected()) {
                Log.e("connected", "connected$obj")
                socket!!.send(obj)


                // The history request goes out both as a "message" event and as
                // "all_Messages_List". The reply arrives on "returnAll_Messages_List" plus the
                // booking id, listened for before the request goes out.
                getlistfromserver()
                socket!!.emit("all_Messages_List", obj, JoinChatRoomAck)
            } else {
                Log.e("bookingTypebookingType", "jewgdfjgewfewf" + obj)

                // When the socket dropped after the caller's check, only a connect starts here;
                // history is asked for again only if a connect listener from getmessagelisting is
                // attached.
                socket!!.connect()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    //    this is listner for the user
    private fun getlistfromserver() {
        // Attaches the history reply listener for the booking, handled by
        // LearnerMessageListListener or TeacherMessageListListener. Each call adds one more
        // listener, and joinChatRoom calls it on every join; when disconnected it only starts a
        // connect.
        if (socket!!.connected()) {
            Log.e("connecnnectedListOn", "asfconnected")
            if (iscomingfrom == "1") {
                listeners.on(socket!!, "returnAll_Messages_List" + learnerHomePageBodyItemArrayList!!.get(position).getBookingId(), LearnerMessageListListener(this))
            } else {
                listeners.on(socket!!, "returnAll_Messages_List" + teacherHomePageBodyItemArrayList!!.get(position).getId(), TeacherMessageListListener(this))
            }
        } else {
            socket!!.connect()
        }
    }

    /**
     * Touches the adapter and RecyclerView, so its callers run it inside runOnUiThread;
     * chatListBodyItemArrayList must already be filled.
     */
    fun setdata() {
        chatListingAdapter!!.setListChat(chatListBodyItemArrayList!!)
        chatListingAdapter!!.notifyDataSetChanged()
        recyclerView!!.smoothScrollToPosition(chatListBodyItemArrayList!!.size)
    }

    /**
     * Parses the first argument's text as a JSON array of ChatListBodyItem on the socket's thread,
     * then updates the list on the main thread; args[0] holding a two-element array gives two
     * rows.
     */
    private fun GetlistfromserverListener1() = Emitter.Listener {
        val type = object : TypeToken<ArrayList<ChatListBodyItem>>() {

        }.getType()
        chatListBodyItemArrayList = Gson().fromJson<java.util.ArrayList<ChatListBodyItem>>(it.get(0).toString(), type)
        runOnUiThread {
            chatListingAdapter!!.setListChat(chatListBodyItemArrayList!!)
            chatListingAdapter!!.notifyDataSetChanged()
            recyclerView!!.smoothScrollToPosition(chatListBodyItemArrayList!!.size)
        }
    }

    /**
     * Expects args[0] to be a JSONArray whose first element is itself the message list, one level
     * deeper than in GetlistfromserverListener1. On the main thread it also shows the call row,
     * the audio button and the timer only while mills is nonzero.
     */
    private fun GetlistfromserverListener2() = Emitter.Listener { args ->
        val type = object : TypeToken<ArrayList<ChatListBodyItem>>() {

        }.getType()
        chatListBodyItemArrayList = Gson().fromJson<java.util.ArrayList<ChatListBodyItem>>((args[0] as JSONArray).get(0).toString(), type)
        runOnUiThread {
            if (mills == 0L) {
                llCalls!!.visibility = View.GONE
                ivAudioCall!!.visibility = View.GONE
                tvTime!!.visibility = View.GONE

            } else {
                llCalls!!.visibility = View.VISIBLE
                ivAudioCall!!.visibility = View.VISIBLE
                tvTime!!.visibility = View.VISIBLE

            }
            chatListingAdapter!!.setListChat(chatListBodyItemArrayList!!)
            chatListingAdapter!!.notifyDataSetChanged()

            recyclerView!!.smoothScrollToPosition(chatListBodyItemArrayList!!.size)

        }
    }

    /* Sends the message right away, or once the socket has connected */
    private fun connectWithChatSocket(msgnew: String, type: String, id: String) {
        // When the socket is down, the send is deferred to an EVENT_CONNECT listener. That
        // listener captures the arguments and runs on the socket's thread once, when it connects.
        if (socket!!.connected()) {
            sendMessagToserver(msgnew, type, id)

        } else {
            socket!!.once(Socket.EVENT_CONNECT, Emitter.Listener {
                sendMessagToserver(msgnew, type, id)

            })
            socket!!.connect()
        }
    }

    /**
     * Builds the chat payload from the booking row and the signed-in user. usertype 1 sends as
     * teacherid and any other value as learnerid; receiver_id is read from the booking row by
     * usertype and iscomingfrom. msgId is added only for a non-empty id, which the uploads pass
     * and text sends leave empty. Example: teacher 7 typing "hi" on booking 42 gives booking_id
     * 42, sender_id 7, message "hi" and message_type "1" with no msgId.
     */
    fun sendMessagToserver(msgnew: String?, type: String?, id: String?) {

        val obj = JSONObject()

        try {

            if (iscomingfrom == "1") {
                obj.put("booking_id", learnerHomePageBodyItemArrayList!!.get(position).getBookingId())
            } else {
                obj.put("booking_id", teacherHomePageBodyItemArrayList!!.get(position).getId())
            }

            if (id != null && id.length != 0) {
                obj.put("msgId", id)
            }
            if (usersharedPrefernce!!.getusertype() == 1) {
                obj.put("sender_id", usersharedPrefernce!!.getteacherid())

                if (iscomingfrom == "1") {
                    obj.put("receiver_id", learnerHomePageBodyItemArrayList!!.get(position).getLearnerId())

                } else {
                    obj.put("receiver_id", teacherHomePageBodyItemArrayList!!.get(position).getLearnerId())
                }
            } else {
                obj.put("sender_id", usersharedPrefernce!!.getlearnerid())
                if (iscomingfrom == "1") {
                    obj.put("receiver_id", learnerHomePageBodyItemArrayList!!.get(position).getTeacherId())
                } else {
                    obj.put("receiver_id", teacherHomePageBodyItemArrayList!!.get(position).getLearnerId())

                }
            }
            obj.put("message", msgnew)
            obj.put("message_type", type)
            Log.e("bookingTypebookingType", "jewgdfjgewfewf" + obj)

            if (socket!!.connected()) {
                Log.e("connected", "connected$obj")

                // send emits the object as a "message" event; the emit after it carries the same
                // object as "Chat_SendMessage", with SendMessageAck as its acknowledgement.
                socket!!.send(obj)

                socket!!.emit("Chat_SendMessage", obj, SendMessageAck)
                // Each socket.on call adds another listener for the event. The flag makes
                // returnChat_SendMessage get registered at most once per activity instance, so one
                // reply does not add the message several times.
                if (!sendMessageReturnAdded) {
                    sendMessageReturnAdded = true
                    sendMessageReturn
                }


            } else {
                Log.e("bookingTypebookingType", "jewgdfjgewfewf" + obj)

                // A socket that dropped after connectWithChatSocket's check is only reconnected
                // here; this payload is not queued or sent again.
                socket!!.connect()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * The type is Unit because the getter exists only to attach a listener. Every read registers
     * one more listener, which is why the only read sits behind sendMessageReturnAdded.
     */
    val sendMessageReturn: Unit
        get() {
            if (socket!!.connected()) {
                Log.e("connecnnectedListOn", "asfconnected")
                if (iscomingfrom == "1") {
                    listeners.on(socket!!, "returnChat_SendMessage" + learnerHomePageBodyItemArrayList!!.get(position).getBookingId(), LearnerSentMessageListener(this))
                } else {
                    listeners.on(socket!!, "returnChat_SendMessage" + teacherHomePageBodyItemArrayList!!.get(position).getId(), TeacherSentMessageListener(this))

                }

            } else {
                socket!!.connect()
            }

        }

    /**
     * Parses args[0] as the whole message list, then dismisses the loader and refreshes through
     * setdata on the main thread.
     */
    private fun ReturnsearchTeacherListener1() = Emitter.Listener { args ->
        val type = object : TypeToken<ArrayList<ChatListBodyItem>>() {

        }.getType()
        chatListBodyItemArrayList = Gson().fromJson<java.util.ArrayList<ChatListBodyItem>>(args[0].toString(), type)
        runOnUiThread {
            loader!!.isDismiss()
            setdata()
        }
    }

    /**
     * Same parsing and refresh as ReturnsearchTeacherListener1.
     */
    private fun ReturnsearchTeacherListener2() = Emitter.Listener { args ->
        val type = object : TypeToken<ArrayList<ChatListBodyItem>>() {

        }.getType()
        chatListBodyItemArrayList = Gson().fromJson<java.util.ArrayList<ChatListBodyItem>>(args[0].toString(), type)
        runOnUiThread {
            loader!!.isDismiss()
            setdata()
        }
    }


    /**
     * Walks the view tree depth first. Every view except EditText and ScrollView gets a
     * HideKeyboardOnTouchListener, and every ViewGroup, ScrollView included, is descended into.
     * setOnTouchListener replaces any earlier listener, so repeated calls from each send do not
     * stack. An exception anywhere stops the walk and is logged.
     */
    private fun setHideKeyboardOnTouch(context: Context, view: View) {
        try {
            if (view !is EditText && view !is ScrollView) {
                view.setOnTouchListener(HideKeyboardOnTouchListener(context))

            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val childInnerView = view.getChildAt(i)
                    setHideKeyboardOnTouch(context, childInnerView)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {


            /*on click on send button it will show the loader and sends the message to chat activity*/
            R.id.iv_send -> {

                // skip leading and trailing whitespace to check for an empty message
                var first = 0
                var last = etMessage!!.getText().toString().length - 1
                var check = false
                while (first <= last) {
                    val ch = if (!check) etMessage!!.getText().toString().get(first) else etMessage!!.getText().toString().get(last)
                    val wse = ch <= ' '
                    if (!check) {
                        if (!wse) check = true else first++
                    } else {
                        if (!wse) break
                        last--
                    }
                }
                // Example: "  hi " ends with first 2 and last 3, so "hi" is checked. An all-blank
                // text leaves first past last, and the empty range shows the toast. Any character
                // up to ' ', tabs and newlines included, counts as blank.
                if (!TextUtils.isEmpty(etMessage!!.getText().toString().subSequence(first, last + 1))) {

                    // The untrimmed text goes out; the trimming above only decides whether
                    // anything is there. Type "1" with an empty id means the payload has no msgId.
                    val message = client!!.toShortname(etMessage!!.getText().toString())
                    setHideKeyboardOnTouch(this@ChatActivity, findViewById(R.id.container))
                    // This loader is dismissed by the returnChat_SendMessage listener once the
                    // sent message arrives.
                    loader!!.isShowProgress()
                    sendMessage(message, "1", "")
                    // The field is cleared right after the send is handed off, even when the send
                    // is still waiting for a connect.
                    etMessage!!.setText("")
                } else {
                    Toast.makeText(this, "Enter message", Toast.LENGTH_SHORT).show()
                }
            }


            R.id.iv_add_image -> {
                // Once all three permissions are granted, the chooser panel opens and the gallery
                // list loads.
                requestStoragePermission()
            }

            R.id.ivVideoCall -> {
                // "videoCall" becomes call_type "2", "audioCall" becomes "1", and any other type
                // opens the system recorder.
                requestCallOrRecordPermissions("videoCall")
            }

            R.id.ivAudioCall -> {
                requestCallOrRecordPermissions("audioCall")

            }

            R.id.ivRecordAudio -> {
                requestCallOrRecordPermissions("recordAudio")

            }

            R.id.tv_photo -> {
                ll_bottom!!.visibility = View.GONE

                // The cropper's result comes back to onActivityResult and takes the branch for
                // request codes other than 1, 10 and CAMERA_REQUEST.
                CropImage.activity()
                        .start(this)
            }
            R.id.tv_cancel -> {
                ll_bottom!!.visibility = View.GONE

            }

            R.id.tv_video -> {
                val chooseFile = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                chooseFile.type = "video/*"

                chooseFile.action = Intent.ACTION_GET_CONTENT

                startActivityForResult(Intent.createChooser(chooseFile, "Select Video"), 10)
            }


        }
    }

    private fun startAudio() {
        val intent = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
        // RQS_RECORDING is 1, the code onActivityResult sends to sendAudio.
        startActivityForResult(intent, RQS_RECORDING)
    }

    /**
     * Asks for storage, camera and microphone together, even for a plain recording. Only a full
     * grant acts on type. A partial grant does nothing unless some permission is permanently
     * denied, which opens the settings dialog; the two outcomes never both happen.
     */
    private fun requestCallOrRecordPermissions(type:String) {

        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            if (type.equals("videoCall", true))
                            {
                                connectSocketForAudioCall("2")
                            }
                            else if (type.equals("audioCall", true))
                            {
                                connectSocketForAudioCall("1")
                            }
                            else{
                                startAudio()

                            }

                        }


                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        // The rationale step is passed over and the system prompt is shown again.
                        token.continuePermissionRequest()
                    }
                })
                .withErrorListener(object : PermissionRequestErrorListener {
                    override fun onError(error: DexterError?) {
                        Toast.makeText(getBaseContext(), "Error occurred! ", Toast.LENGTH_SHORT).show()
                    }
                })
                .onSameThread()
                .check()

    }

    /**
     * Same flow as requestCallOrRecordPermissions with storage and camera only; a full grant opens
     * the chooser panel and loads the gallery.
     */
    private fun requestStoragePermission() {

        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            ll_bottom!!.visibility = View.VISIBLE
                            getAllShownImagesPath(this@ChatActivity)
                        }


                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }
                })
                .withErrorListener(object : PermissionRequestErrorListener {
                    override fun onError(error: DexterError?) {
                        Toast.makeText(getBaseContext(), "Error occurred! ", Toast.LENGTH_SHORT).show()
                    }
                })
                .onSameThread()
                .check()
    }

    /**
     * The positive button leads to this app's details page in system settings; either button
     * closes the dialog first.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS", DialogInterface.OnClickListener { dialog, which ->
            dialog.cancel()
            openSettings()
        })
        builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
        builder.show()

    }

    // navigating user to app settings
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }



    /* displying the camera and gallery in the phone*/
    fun showPictureDialog() {
        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setTitle("Add Photo!")
        val pictureDialogItems = arrayOf<CharSequence>("Take Photo", "Choose from Library", "Cancel")
        pictureDialog.setItems(pictureDialogItems) { dialog, i ->
            when {
                pictureDialogItems[i] == "Take Photo" -> cameraIntent()
                pictureDialogItems[i] == "Choose from Library" -> galleryIntent()
                pictureDialogItems[i] == "Cancel" -> dialog.dismiss()
            }
        }
        pictureDialog.show()
    }

    /**
     * Stores "image" or "video" in the user preferences before opening the matching dialog.
     */
    private fun showAddMediaDialog() {
        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setTitle("Add Photo!")
        val pictureDialogItems = arrayOf<CharSequence>("Send Picture", "Send video", "Send Audio")
        pictureDialog.setItems(pictureDialogItems) { dialog, i ->
            when {
                pictureDialogItems[i] == "Send Picture" -> {
                    usersharedPrefernce!!.setIMAGE("image")
                    showPictureDialog()
                }
                pictureDialogItems[i] == "Send video" -> {

                    usersharedPrefernce!!.setIMAGE("video")
                    showVideoDialog()
                }
                pictureDialogItems[i] == "Send Audio" -> {

                }

                pictureDialogItems[i] == "Cancel" -> dialog.dismiss()
            }
        }
        pictureDialog.show()
    }

    /**
     * The result returns under GALLERY (7), which onActivityResult reads through
     * CropImage.getActivityResult.
     */
    fun galleryIntent() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select File"), GALLERY)

    }


    /**
     * Request code 1 is shared with startAudio, so a returned data URI goes to sendAudio.
     */
    private fun cameraIntent() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(intent, 1)
    }


    /**
     * Nothing runs unless the result is RESULT_OK. Code 1 uploads the returned URI through
     * sendAudio, and 10 sorts a picked file into video or image by the text of its URI.
     * CAMERA_REQUEST writes the capture thumbnail to a file. Every other code is read as a cropper
     * result and sent as a base64 image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {

                if (resultCode == Activity.RESULT_OK) {

                    if (data !== null) {
                        val uri = data.data
                        if (uri !== null) {
                            Log.e("uri", data.data.toString())
                            sendAudio(uri)
                        }
                    }

                }

            }
            else if (requestCode == 10) {


                val uriVideo = data!!.data
                println("urldsa$uriVideo")
                if (uriVideo.toString().contains("video") || uriVideo.toString().contains(".3gp") || uriVideo.toString().contains(".mpg") || uriVideo.toString().contains(".mpeg") || uriVideo.toString().contains(".mpe") || uriVideo.toString().contains(".mp4") || uriVideo.toString().contains(".avi")) {
                    if (uriVideo != null) {


                        sendVideoInChat(uriVideo)
                    }

                    // The loader is shown after the upload is enqueued; uploadFailed dismisses it
                    // when the upload fails or is refused.
                    loader!!.isShowProgress()
                } else {

                    if (uriVideo.toString().contains(".gif")) {

                    } else if (uriVideo.toString().contains(".jpg") || uriVideo.toString().contains(".jpeg") || uriVideo.toString().contains(".png") || uriVideo.toString().contains("image")) {

                        try {
                            val BITMAP_SAMPLE = BitmapFactory.decodeStream(contentResolver.openInputStream(uriVideo!!))

                            // Forced to 500 by 500 pixels before compression, as in the image
                            // chooser.
                            val bitmap1 = Bitmap.createScaledBitmap(BITMAP_SAMPLE!!, 500, 500, false)

                            ConvertBitmapToString(bitmap1)
                            Log.d("base6433ff", BASE64_IMAGE)

                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }

                    }

                }


            } else if (requestCode != CAMERA_REQUEST) {

                // CropImage.getActivityResult reads the cropper's extras from data; the cropped
                // image is decoded at full size, without scaling, before base64 encoding.
                val result = CropImage.getActivityResult(data)
                val resultUri = result.uri

                var BITMAP_SAMPLE: Bitmap? = null
                try {
                    BITMAP_SAMPLE = BitmapFactory.decodeStream(contentResolver.openInputStream(resultUri))

                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

                ConvertBitmapToString(BITMAP_SAMPLE)

            }

            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                // ACTION_IMAGE_CAPTURE without an output URI returns only a small bitmap under the
                // "data" extra; it is written as PNG to a new timestamped file and not sent in the
                // chat.
                val photo = data!!.extras!!.get("data") as Bitmap?
               val sdStoregeFile=getOutputMediaFile(1)

                if (sdStoregeFile!=null){
                    getFilefromBitmap(photo,"123",sdStoregeFile)
                }

            }
        }
    }

    /**
     * Names a new file in a fixed folder under external storage, creating the folder first. Type 1
     * gives "IMG_" plus a yyyyMMdd_HHmmss stamp and ".jpg", and type 3 gives "VID_" with ".mp4".
     * Any other type, or a folder that cannot be created, gives null. Two calls within the same
     * second get the same name.
     */
    private fun getOutputMediaFile(type: Int): File? {
        val galleryFolder = File(Environment.getExternalStorageDirectory().absolutePath + "/WhatsApp/Media", "WhatsApp Images")
        if (!galleryFolder.exists()) {

            // have the object build the directory structure, if needed.

            if (!galleryFolder.mkdirs()) {
                Log.d("Buddo_Images", "failed to create directory")
                return null
            }
        }

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val mediaFile: File?
        if (type == 1) {
            mediaFile = File(galleryFolder.path + File.separator + "IMG_" + timeStamp + ".jpg")
        } else if (type == 3) {
            mediaFile = File(galleryFolder.path + File.separator + "VID_" + timeStamp + ".mp4")
        } else {
            return null
        }
        return mediaFile
    }

    /**
     * Compresses to PNG in memory, where the quality argument has no effect, and writes the bytes
     * to imagefile. Each failure in opening, writing, flushing or closing is logged separately,
     * and the next step still runs.
     */
    private fun getFilefromBitmap(bitmap: Bitmap?, filename: String, imagefile: File ) {


        Log.d("lhfkhfkhfkhkfh",imagefile.toString())


        val bos = ByteArrayOutputStream()
        bitmap!!.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos)
        val bitmapdata = bos.toByteArray()
        var fos: FileOutputStream? = null

        try {
            fos = FileOutputStream(imagefile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        try {
            fos!!.write(bitmapdata)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        try {
            fos!!.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        try {
            fos!!.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Compresses to JPEG at quality 70 and encodes with Base64.DEFAULT, which wraps the text into
     * lines of at most 76 characters. The text goes out as a type "3" socket message with no
     * msgId, and the loader is shown after the send is handed off.
     */
    fun ConvertBitmapToString(bitmap: Bitmap?) {
        val baos = ByteArrayOutputStream()
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 70, baos)

        val imgAsString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        println("image$imgAsString")

        sendMessage(imgAsString, "3", "")

        loader!!.isShowProgress()

    }

    /**
     * Creates a file named by the current time in milliseconds plus ".jpg" under IMAGE_DIRECTORY
     * and asks the media scanner to index it as image/jpeg. Returns its absolute path, or an empty
     * string when creation throws.
     */
    private fun saveImage(bitmap: Bitmap): String {
        var savedImagePath = ""
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytes)
        val myDir = File(Environment.getExternalStorageDirectory().toString() + IMAGE_DIRECTORY)
        if (!myDir.exists()) {
            myDir.mkdirs()
        }
        try {
            val c = Calendar.getInstance()
            val timeInMillis = c.timeInMillis.toString() + ".jpg"
            imageFile = File(myDir, timeInMillis)
            imageFile!!.createNewFile()
            MediaScannerConnection.scanFile(
                    BaseApplication.getContext(),
                    arrayOf(imageFile!!.getPath()),
                    arrayOf("image/jpeg"), null);

            savedImagePath = imageFile!!.getAbsolutePath()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }

        return savedImagePath
    }

    /**
     * Inserts the bitmap into MediaStore with title "Title" and returns the URI parsed from the
     * string insertImage gives back.
     */
    private fun getImageUri(applicationContext: Context, photo: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(this.contentResolver, photo, "Title", null)
        return Uri.parse(path)

    }


    /**
     * Same label matching as showPictureDialog: "Take Video" uses request code 1 and the library
     * picker uses GALLERY.
     */
    fun showVideoDialog() {
        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setTitle("Add Photo!")
        val pictureDialogItems = arrayOf<CharSequence>("Take Video", "Choose from Library", "Cancel")
        pictureDialog.setItems(pictureDialogItems) { dialog, i ->
            when {
                pictureDialogItems[i] == "Take Video" -> takeVideoFromCamera()
                pictureDialogItems[i] == "Choose from Library" -> chooseVideoFromGallary()
                pictureDialogItems[i] == "Cancel" -> dialog.dismiss()
            }
        }
        pictureDialog.show()
    }

    fun chooseVideoFromGallary() {
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(galleryIntent, GALLERY)
    }

    private fun takeVideoFromCamera() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        startActivityForResult(intent, 1)
    }


    /**
     * Copies the file at filePath in 1024-byte chunks into a new .mp4 named by the current
     * milliseconds, in a folder under external storage. read returns -1 at the end, which ends the
     * loop. A missing source file is only logged.
     */
    private fun saveVideoToInternalStorage(filePath: String) {
        var newfile: File?

        try {

            val currentFile = File(filePath)
            val fileDirectory = File(Environment.getExternalStorageDirectory().toString() + "AlvozaVideo")
            val c = Calendar.getInstance()
            val timeInMillis = c.timeInMillis.toString() + ".mp4"
            newfile = File(fileDirectory, timeInMillis)


            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs()
            }

            if (currentFile.exists()) {

                val `in` = FileInputStream(currentFile)
                val out = FileOutputStream(newfile)

                // Transfer bytes from in to out
                val buf = ByteArray(1024)
                var len: Int = 0
                while (`in`.read(buf).also { len = it } > 0) {
                    out.write(buf, 0, len)
                }
                `in`.close()
                out.close()
                Log.v("vii", "Video file saved successfully.")

            } else {
                Log.v("vii", "Video saving failed. Source file missing.")

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Reads the DATA column from the first row for uri, and returns null only when the query
     * itself gives no cursor.
     */
    fun getPath(uri: Uri?): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri!!, projection, null, null, null)
        if (cursor != null) {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            return cursor.getString(column_index)
        }
        return null
    }
/*send video in chat*/
    private fun sendVideoInChat(videopath:Uri) {
        // Uploads the video with booking, sender and receiver ids as text parts and message type
        // "4", choosing ids by usertype and iscomingfrom like sendMessagToserver. On success the
        // server's first body id goes out on the socket as msgId with an empty type "4" message,
        // and the history is reloaded. Failures and refusals go to uploadFailed. Retrofit delivers
        // these callbacks on the main thread.
        val Id: RequestBody?
      if (iscomingfrom == "1") {
            Id = RequestBody.create(MediaType.parse("multipart/form-data"), (
                    learnerHomePageBodyItemArrayList!!.get(position).getBookingId()).toString())
        } else {
            Id = RequestBody.create(MediaType.parse("multipart/form-data"), (teacherHomePageBodyItemArrayList!!.get(position).getId()).toString())
     }
        val sender_id: RequestBody?
        val reciever_id: RequestBody?

        if (usersharedPrefernce!!.getusertype() == 1) {
            sender_id = RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getteacherid().toString())

            if (iscomingfrom == "1") {
                reciever_id = RequestBody.create(MediaType.parse("multipart/form-data"), (
                        learnerHomePageBodyItemArrayList!!.get(position).getTeacherId()).toString())

            } else {
                reciever_id= RequestBody.create(MediaType.parse("multipart/form-data"), (
                        teacherHomePageBodyItemArrayList!!.get(position).getLearnerId()).toString())

            }
        } else {

            sender_id= RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getlearnerid().toString())
            if (iscomingfrom == "1") {
                reciever_id = RequestBody.create(MediaType.parse("multipart/form-data"), (
                        learnerHomePageBodyItemArrayList!!.get(position).getTeacherId()).toString())

            } else {
                reciever_id = RequestBody.create(MediaType.parse("multipart/form-data"), (
                        teacherHomePageBodyItemArrayList!!.get(position).getLearnerId()).toString())
            }
        }

        var realpath = getRealPathFromUri(videopath)
        // bodyVideo is a field, emptied first: when no path resolves, no file is sent (the server
        // refuses it), rather than the one of an earlier call.
        bodyVideo = null
        if (realpath != null && realpath.length > 0 )
        {
            val file = File(realpath)

            // RequestBody.create with a File reads the file from disk only when the request is
            // written, not here.
            val fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            bodyVideo = MultipartBody.Part.createFormData("message", file.name, fileReqBody)
        }

        val msgData = RequestBody.create(MediaType.parse("multipart/form-data"), "4")

        val apiInterface = ApiClient.getApiClient().create(AlvozaAPI::class.java)

        val call = apiInterface.sendVideo(Id!!, sender_id!!, reciever_id!!, bodyVideo,msgData)
        call.enqueue(object : Callback<BookingStatusResponse> {
            override fun onResponse(call: Call<BookingStatusResponse>, response: Response<BookingStatusResponse>) {
                  // A refused upload answers an empty body with its reason.
                  if (response.isSuccessful() && !response.body()?.getBody().isNullOrEmpty()) {
                    ll_bottom!!.setVisibility(View.GONE)

                    Toast.makeText(this@ChatActivity, "video sent", Toast.LENGTH_SHORT).show()

                    // The check above guarantees at least one element for get(0); that id links
                    // the socket message to the uploaded file.
                    sendMessage("", "4", response.body()!!.getBody()!!.get(0).getId().toString())
                    Log.e("iddja", response.body()!!.getBody()!!.get(0).getId().toString())
                    getmessagelisting()

                } else uploadFailed(response.body()?.getMessage() ?: response.message())
            }

            override fun onFailure(call: Call<BookingStatusResponse>, t: Throwable) {
                uploadFailed(t.message)
            }
        })
    }

    /**
     * Same request shape and the same sendVideo endpoint as sendVideoInChat, with message type
     * "2"; a success announces the upload on the socket and reloads the history.
     */
    private fun sendAudio(audioPath:Uri) {
        val Id: RequestBody?
      if (iscomingfrom == "1") {
            Id = RequestBody.create(MediaType.parse("multipart/form-data"), (
                    learnerHomePageBodyItemArrayList!!.get(position).getBookingId()).toString())
        } else {
            Id = RequestBody.create(MediaType.parse("multipart/form-data"), (teacherHomePageBodyItemArrayList!!.get(position).getId()).toString())
     }
        val sender_id: RequestBody?
        val reciever_id: RequestBody?

        if (usersharedPrefernce!!.getusertype() == 1) {
            sender_id = RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getteacherid().toString())

            if (iscomingfrom == "1") {
                reciever_id = RequestBody.create(MediaType.parse("multipart/form-data"), (
                        learnerHomePageBodyItemArrayList!!.get(position).getTeacherId()).toString())

            } else {
                reciever_id= RequestBody.create(MediaType.parse("multipart/form-data"), (
                        teacherHomePageBodyItemArrayList!!.get(position).getLearnerId()).toString())

            }
        } else {

            sender_id= RequestBody.create(MediaType.parse("multipart/form-data"), usersharedPrefernce!!.getlearnerid().toString())
            if (iscomingfrom == "1") {
                reciever_id = RequestBody.create(MediaType.parse("multipart/form-data"), (
                        learnerHomePageBodyItemArrayList!!.get(position).getTeacherId()).toString())

            } else {
                reciever_id = RequestBody.create(MediaType.parse("multipart/form-data"), (
                        teacherHomePageBodyItemArrayList!!.get(position).getLearnerId()).toString())
            }
        }

        // The ".amr" or "m4a" text is swapped for "mp3" in the path only, and every occurrence is
        // replaced. "/x/a.m4a" becomes "/x/a.mp3". No audio conversion happens; the recorded file
        // is uploaded under the rewritten name.
        var realpath = getRealPathFromUri(audioPath)
        body = null

        if (realpath != null && realpath.length != 0)
        {if (realpath.contains("amr")){
            url = realpath.replace("amr", "mp3")

        }else if (realpath.contains("m4a")){
            url = realpath.replace("m4a", "mp3")
        }else{
            url = realpath
        }
            Log.e("file",realpath.toString())

            val file = File(url!!)

            val fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), File(realpath))
            // body is a field, emptied above: when no path resolves, no file goes into the request
            // rather than the part of an earlier call.
            body= MultipartBody.Part.createFormData("message", file.name, fileReqBody)
        }

        val msgData = RequestBody.create(MediaType.parse("multipart/form-data"), "2")

        val apiInterface = ApiClient.getApiClient().create(AlvozaAPI::class.java)

        val call = apiInterface.sendVideo(Id!!, sender_id!!, reciever_id!!, body,msgData)
        call.enqueue(object : Callback<BookingStatusResponse> {
            override fun onResponse(call: Call<BookingStatusResponse>, response: Response<BookingStatusResponse>) {
                if (response.isSuccessful() && !response.body()?.getBody().isNullOrEmpty()) {
                    Toast.makeText(this@ChatActivity, "audio sent", Toast.LENGTH_SHORT).show()

                    sendMessage("", "2", response.body()!!.getBody()!!.get(0).getId().toString())
                    getmessagelisting()
              } else uploadFailed(response.body()?.getMessage() ?: response.message())
         }

            override fun onFailure(call: Call<BookingStatusResponse>, t: Throwable) {
                uploadFailed(t.message)
            }
        })
    }

    /** An upload that failed or was refused: the loader goes and the reason shows. */
    private fun uploadFailed(reason: String?) {
        loader!!.isDismiss()
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show()
    }



    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    override fun requestPermissions(strings: Array<String>, i: Int, permissionListener: PermissionListener) {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        JitsiMeetActivityDelegate.onNewIntent(intent)
    }

    /**
     * Takes the socket again, then starts a call of type "1" (audio only) or "2" (with video).
     */
    private fun connectSocketForAudioCall(type:String) {


        try {
            socket = SocketNetworking.getSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        joincallroom(type)

    }

    /**
     * The connect listener is added with once, so a deferred call starts at most once per connect.
     */
    private fun joincallroom(type:String) {
        if (socket!!.connected()) {
            socketforcall(type)

        } else {
            listeners.once(socket!!, Socket.EVENT_CONNECT, Emitter.Listener {
                if (socket!!.connected()) {
                    socketforcall(type)
                }
            })
            socket!!.connect()
        }
    }

    /**
     * Fills the field obj with call_type, a random 20-letter Channel_id, booking_id, caller_id,
     * user_type and receiver_id. user_type is "2" when the caller has usertype 1 and "1"
     * otherwise. Channel_id is also the Jitsi room name, and it travels to the other side only
     * inside this payload.
     */
    private fun socketforcall(type:String) {
        obj = JSONObject()

        try {
            obj!!.put("call_type", type)
            obj!!.put("Channel_id", generateString(20))
            if (iscomingfrom == "1") {
                obj!!.put("booking_id", learnerHomePageBodyItemArrayList!!.get(position).getBookingId())
            } else {
                obj!!.put("booking_id", teacherHomePageBodyItemArrayList!!.get(position).getId())
            }

            if (usersharedPrefernce!!.getusertype() == 1) {
                obj!!.put("caller_id", usersharedPrefernce!!.getteacherid())
                obj!!.put("user_type", "2")
                if (iscomingfrom == "1") {
                    obj!!.put("receiver_id", learnerHomePageBodyItemArrayList!!.get(position).getLearnerId())

                } else {
                    obj!!.put("receiver_id", teacherHomePageBodyItemArrayList!!.get(position).getLearnerId())
                }
            } else {
                obj!!.put("caller_id", usersharedPrefernce!!.getlearnerid())
                obj!!.put("user_type", "1")

                if (iscomingfrom == "1") {
                    obj!!.put("receiver_id", learnerHomePageBodyItemArrayList!!.get(position).getTeacherId())
                } else {
                    obj!!.put("receiver_id", teacherHomePageBodyItemArrayList!!.get(position).getTeacherId())
                }
            }
            Log.e("bookingTypebookingType", "jewgdfjgewfewf" + obj)

            if (socket!!.connected()) {
                socket!!.send(obj)
                Log.e("dataSent", obj.toString())

                Toast.makeText(this@ChatActivity, "calling", Toast.LENGTH_SHORT).show()

                // The conference view replaces the chat layout before the request is emitted, so
                // the chat views are off screen from here on.
                setRoomForCall(type,obj!!.getString("Channel_id"))

                socket!!.emit("callRequest", obj, SocketForCallAck)
                // The reply listener is attached after the emit, and each call adds one more
                // listener for the same event.
                returnresponseofcall()
            } else {
                Log.e("bookingTypebookingType", "jewgdfjgewfewf" + obj)

                socket!!.connect()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds conference options with the user's name as display name and subject; "1" joins audio
     * only and any other type joins with video. Both branches install the same listener. Joining
     * cancels the countdown so the timer cannot finish the activity during the call, and
     * termination reports status "2" through hitSocket.
     */
    private fun setRoomForCall(type:String,roomName:String) {
        val userInfo = JitsiMeetUserInfo()

        userInfo.setDisplayName(usersharedPrefernce!!.getname())
        if (type.equals("1", true))
        {
            val defaultOptions = JitsiMeetConferenceOptions.Builder()
                    .setRoom(roomName)
                    .setAudioOnly(true)
                    .setUserInfo(userInfo)
                    .setSubject(usersharedPrefernce!!.getname())
                    .build()
            view = JitsiMeetView(this)
            view!!.listener = object : JitsiMeetViewListener {
                override fun onConferenceJoined(map: Map<String, Any>) {

                    Log.e("yes", "joined")
                    if (countDownTimer!=null){
                        countDownTimer!!.cancel()
                    }
                }

                override fun onConferenceTerminated(map: Map<String, Any>) {

                    try {
                        hitSocket("2")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }


                }

                override fun onConferenceWillJoin(map: Map<String, Any>) {
                    Log.e("yes", "willjoin")

                }
            }
            view!!.join(defaultOptions)
            // setContentView swaps the whole layout for the conference view; views found earlier
            // keep their references but are no longer shown.
            setContentView(view)

        }else
        {
            val defaultOptions = JitsiMeetConferenceOptions.Builder()
                    .setRoom(roomName)
                    .setUserInfo(userInfo)
                    .setAudioOnly(false)
                    .setSubject(usersharedPrefernce!!.getname())
                    .build()
            view = JitsiMeetView(this)
            view!!.listener = object : JitsiMeetViewListener {
                override fun onConferenceJoined(map: Map<String, Any>) {

                    Log.e("yes", "joined")
                    if (countDownTimer!=null){
                        countDownTimer!!.cancel()
                    }
                }

                override fun onConferenceTerminated(map: Map<String, Any>) {

                    try {
                        hitSocket("2")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }


                }

                override fun onConferenceWillJoin(map: Map<String, Any>) {
                    Log.e("yes", "willjoin")

                }
            }
            view!!.join(defaultOptions)
            setContentView(view)
        }
    }

    /**
     * Extends the obj built by socketforcall, so it fails at the first !! unless a call was
     * started on this instance. It adds time_count "0", the given status, endCall "sender" and the
     * other party under the key receiever_id. It then sends the object, emits "callStatusRequest"
     * with HitSocketAck and attaches one more status listener.
     */
    @Throws(JSONException::class)
    private fun hitSocket(status:String) {

        obj!!.put("time_count", "0")
        obj!!.put("status", status)
        obj!!.put("endCall", "sender")
        if (usersharedPrefernce!!.getusertype() == 1) {

            if (iscomingfrom == "1") {
                obj!!.put("receiever_id", learnerHomePageBodyItemArrayList!!.get(position).getLearnerId())
            } else {
                obj!!.put("receiever_id", teacherHomePageBodyItemArrayList!!.get(position).getLearnerId())
            }
        } else {
            if (iscomingfrom == "1") {
                obj!!.put("receiever_id", learnerHomePageBodyItemArrayList!!.get(position).getTeacherId())
            } else {
                obj!!.put("receiever_id", teacherHomePageBodyItemArrayList!!.get(position).getTeacherId())
            }
        }


        socket!!.send(obj)
        Log.e("onCallEnd", obj.toString())
        socket!!.emit("callStatusRequest", obj, HitSocketAck)
        socketCutCallResponse()
    }

    /**
     * Routes status replies the same way notifyToUserByCallStatus does, on the same event name.
     * "2" ends the call ("Call Ended"), "3" rejects it ("Call Rejected"); both go home and finish.
     * Each call adds one more listener.
     */
    private fun socketCutCallResponse() {
      if (socket!!.connected()) {
           listeners.on(socket!!, "returncallStatusRequest"+ BookingId, Emitter.Listener { args ->
                val msg = Message()
                msg.obj = args[0] as JSONObject
                try {
                    if (((args[0] as JSONObject).getString("status") != null)) {
                        if ((args[0] as JSONObject).getString("status").equals("2", ignoreCase = true))
                        {
                            handler_getdta1.sendMessage(msg)
                        }
                        else if ((args[0] as JSONObject).getString("status").equals("3", ignoreCase = true)) {
                            handler_getdta.sendMessage(msg)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            })
        } else {
           socket!!.connect()
        }
    }

    /**
     * A call request reply only dismisses the loader; the teacher branch also logs the first
     * argument.
     */
    private fun returnresponseofcall() {
       if (socket!!.connected()) {
            Log.e("connecnnectedListOn", "asfconnected")
            if (iscomingfrom == "1") {
                listeners.on(socket!!, "returncallRequest" + learnerHomePageBodyItemArrayList!!.get(position).getBookingId(), Emitter.Listener {
                    loader!!.isDismiss()

                })

            } else {
                listeners.on(socket!!, "returncallRequest" + teacherHomePageBodyItemArrayList!!.get(position).getId(), Emitter.Listener {
                    loader!!.isDismiss()

                    Log.d("vanikjfksd",it[0].toString())
                })

            }

        } else {
            socket!!.connect()
        }
    }

    /**
     * Receives the status "3" replies from notifyToUserByCallStatus and socketCutCallResponse.
     */
    private val handler_getdta = CallRejectedHandler(this)

    /**
     * Holds the activity weakly so a queued message does not keep a destroyed screen reachable;
     * once the activity is gone, the message is dropped. Handling cancels the countdown and
     * finishes the activity. The no-argument Handler binds to the looper of the thread that
     * creates it.
     */
    internal class HandlerGetdta(activity: ChatActivity) : Handler() {
        private val context: WeakReference<ChatActivity>

        init {
            context = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val activity = context.get()
            this.obtainMessage()
            if (activity != null) {
                activity.countDownTimer?.cancel()

                activity.finish()
            }
        }
    }

    /**
     * Receives the status "2" replies from the same two listeners.
     */
    private val handler_getdta1 = CallEndedHandler(this)

    /**
     * Works like HandlerGetdta, but dismisses the loader instead of cancelling the countdown
     * before finishing.
     */
    internal class HandlerGetdta1(activity: ChatActivity) : Handler() {
        private val context: WeakReference<ChatActivity>

        init {
            context = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val activity = context.get()
            this.obtainMessage()
            if (activity != null) {
                activity.loader!!.isDismiss()
                activity.finish()
            }
        }
    }

    /**
     * The conference view is left and disposed before the Jitsi host is told about the destroy.
     * This screen's socket listeners are taken off, and the socket is disconnected after that.
     */
    override fun onDestroy() {
        if (view != null) {
            view!!.leave()
            view!!.dispose()
            view = null
        }
        JitsiMeetActivityDelegate.onHostDestroy(this)
        listeners.off()
        socket!!.disconnect()
        super.onDestroy()
    }
    /**
     * Turns a content or file URI into a file system path for the uploads. External storage
     * documents like "primary:Music/a.mp3" become the external storage root plus "/Music/a.mp3",
     * and other volumes give null. Download documents need a numeric id. Media documents such as
     * "audio:123" query that media table with _id 123. A document URI from any other provider
     * returns null without trying the content lookup below.
     */
    fun getRealPathFromUri(uri: Uri): String? {

        // SDK >19 (Android 4.4) and it's a document
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this@ChatActivity, uri)) {
            if (FilePath.isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                return if ("primary".equals(type, ignoreCase = true)) {
                    Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                } else null
            } else if (FilePath.isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                // Only a numeric id is a row there; another (such as "raw:/...") gives no path.
                val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null)
                return getDataColumn(this@ChatActivity, contentUri, null, null)
            } else if (FilePath.isMediaDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                val split = id.split(":").toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                return getDataColumn(this@ChatActivity, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // Plain content URIs read the _data column, except those FilePath.isGooglePhotosUri
            // accepts, which return their last path segment; file URIs return their path.
            return if (FilePath.isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(this@ChatActivity, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    /**
     * Returns the _data column of the first matching row, or null when the query gives no cursor
     * or no rows; the finally block closes the cursor either way.
     */
    private fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)

        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs,
                    null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }


    /**
     * Called by ChatListingAdapter when an image message is tapped. The fragment replaces the
     * container and goes on the back stack, so back returns to the chat.
     */
    override fun onClickImage(message: String?) {
        if (message == null) {
            return
        }
        val args = Bundle()
        args.putString("imageUrl", message)

        val fragmentLoadImage = ImageLoadFragment()
        fragmentLoadImage.arguments = args


        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragmentLoadImage)
                .addToBackStack("")
                .commit()
    }



    /**
     * GALLERY and RQS_RECORDING are activity request codes; RQS_RECORDING shares the value 1 with
     * the photo and video capture intents.
     */
    companion object {

        private const val IMAGE_DIRECTORY = "/Alvoza"
        private const val GALLERY = 7

        /**
         * 52 letters, the pool that generateString draws from.
         */
        private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        private const val RQS_RECORDING = 1

        const val MyPREFERENCES = "MyPrefs"
        private const val LOG_TAG = "AudioRecording"
        const val REQUEST_AUDIO_PERMISSION_CODE = 1

        /**
         * Set in onCreate to an AudioRecording.mp3 path under external storage; as a companion
         * field it is shared by all instances.
         */
        private var mFileName: String? = null
    }
}
