/*
 * Shows a teacher's profile and feedback for a booking and lets the learner send that teacher a
 * booking request over a socket. onCreate reads the booking and teacher ids from the intent and
 * binds the views. It then wires the send button and starts a Retrofit call whose callback fills
 * the header, stores some stats in shared preferences and hands the feedback list to the
 * RecyclerView. A tap on send fetches the shared socket, connects it if needed, and registers a
 * one-shot reply listener on a channel named after the booking before emitting requestTeacher. The
 * reply opens HomeActivity, and onDestroy removes that listener and disconnects only if a request
 * was sent.
 */
package com.Alvoza.alvoza

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.adapters.AdapterTeacherDetailProfile
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.sendRequest.SendRequestResponse
import com.Alvoza.alvoza.model.teacherdetails.TeacherDetailsBodyItem
import com.Alvoza.alvoza.model.teacherdetails.TeacherDetailsResponse
import com.Alvoza.alvoza.sharedpreferences.BaseApplication
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.Alvoza.alvoza.utils.SocketNetworking
import com.bumptech.glide.Glide
import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import io.socket.client.Ack
import io.socket.client.Socket
import io.socket.emitter.Emitter

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeacherDetailsBookingActivity: AppCompatActivity() {

    var adapterTeacherDetailProfile : AdapterTeacherDetailProfile? = null
    var teacherDetailsBodyItemArrayList : ArrayList<TeacherDetailsBodyItem>? = null
    var view : View ? = null
    /**
     * Set from the intent, with 0 when the extra is missing; sent both as the details request body
     * and in the socket payloads.
     */
    var teacherId : Int = 0
    /**
     * Also forms the reply channel name, so booking 57 listens on "returnRequestLearner57".
     */
    private var bookingID :Int = 0
    var usersharedPrefernce: UsersharedPrefernce? = null
    /**
     * Set on the first tap and never cleared; onDestroy disconnects the socket only when it is
     * true.
     */
    private var isTeacherRequestSend: Boolean = false
    var alvozaAPI : AlvozaAPI? = null
    var teacherDetailRequestSend : TextView? = null
    var teacherDetailBackPress : ImageView? = null
    var layoutTeacherDetailDuringBooking : RelativeLayout? = null
    var feedbackLayout: RelativeLayout? = null
    var socket: Socket? = null
    var recyclerView: RecyclerView? = null
    /**
     * Bound to the same view as circularimageview; the Glide load and the placeholder both target
     * this one.
     */
    var imageView: CircleImageView? = null
    var circularimageview: CircleImageView? = null
    var NameteacherDetail: TextView? = null
    var levelTeacherDetail : TextView? = null
    var completedjob : TextView? = null
    var uncompletedjob : TextView? = null
    var rating: TextView? = null
    var tv_requestSend: TextView? = null
    /**
     * Holds the latest reply listener so a later tap or onDestroy can pass the same instance to
     * off().
     */
    private var requestReply: Emitter.Listener? = null

    /**
     * init must run before onClick, because onClick dereferences teacherDetailRequestSend with !!.
     * The details call is asynchronous, so the layout manager set after it is in place before the
     * callback fills the adapter on the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teacher_detail_during_booking)
        feedbackLayout = findViewById(R.id.feedbackLayout)
        init()
        onClick()
        getTeacherDetails()
        val layoutManager=LinearLayoutManager(BaseApplication.getContext(),LinearLayoutManager.VERTICAL,false)
        recyclerView!!.layoutManager=layoutManager
        recyclerView!!.hasFixedSize()
    }


    private fun init() {
        // getIntExtra gives 0 for a missing extra, and no check follows.
        bookingID = getIntent().getIntExtra("bookingID",0)
        teacherId = getIntent().getIntExtra("teacherId",0)
        // Must be created here, before getTeacherDetails calls it with !!.
        alvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        recyclerView = findViewById(R.id.teacherRecyclerview)
        tv_requestSend = findViewById(R.id.teacherDetailRequestSend)
        imageView = findViewById(R.id.circularImage)
        circularimageview = findViewById(R.id.circularImage)
        NameteacherDetail = findViewById(R.id.nameTeacherDetail)
        levelTeacherDetail = findViewById(R.id.levelTeacherDetail)
        completedjob = findViewById(R.id.teacherDetailCompletedJob)
        uncompletedjob = findViewById(R.id.teacherDetailUncompletedJob)
        rating = findViewById(R.id.teacherDetailRating)
        teacherDetailRequestSend = findViewById(R.id.teacherDetailRequestSend)
        teacherDetailBackPress = findViewById(R.id.teacherDetailBackPress)
        layoutTeacherDetailDuringBooking = findViewById(R.id.layoutTeacherDetailDuringBooking)
        teacherDetailBackPress!!.setOnClickListener{
            onBackPressed()
        }
    }

    private fun onClick() {
        teacherDetailRequestSend!!.setOnClickListener{
            isTeacherRequestSend = true
            sendRequestToteacher()
        }
    }

    private fun sendRequestToteacher() {
        try {
            // Called on every tap; an exception here is only printed, and connectSocket still runs
            // on whatever socket holds.
            socket = SocketNetworking.getSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        connectSocket()
    }

    private fun connectSocket() {
        // A socket that is not connected (CreateBooking closes it after its search) is connected
        // first, and the request goes out once it is.
        if (socket!!.connected()) {
            sendRequest()
        } else {
            // The one-shot connect handler is registered before connect() so the connect event
            // cannot be missed.
            socket!!.once(Socket.EVENT_CONNECT) { sendRequest() }
            socket!!.connect()
        }
    }

    private fun sendRequest() {
        // Payload is {"bookingId": bookingID, "teacherId": teacherId}; for example, booking 57
        // with teacher 12 sends {"bookingId":57,"teacherId":12}.
        val `object` = JSONObject()
        try {
            `object`.put("bookingId", bookingID)
            `object`.put("teacherId", teacherId)
            // The request is emitted only while connected, and the reply listener for the same
            // booking is registered just before the emit.
            if (socket!!.connected()) {
                getRequestTeacherResponse()
                // The empty Ack callback ignores whatever acknowledgement the server returns.
                socket!!.emit("requestTeacher", `object`, Ack {})
            } else {
                // This branch only starts a connection and does not emit, so the request goes out
                // only on a later tap.
                socket!!.connect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getRequestTeacherResponse() {
        if (socket!!.connected()) {
            // Once the teacher answers, return to the home screen and notify the home page channel.
            // An earlier tap's listener is dropped and this one goes after the first reply, so home opens once.
            requestReply?.let { socket!!.off("returnRequestLearner" + bookingID, it) }
            socket!!.once("returnRequestLearner" + bookingID, Emitter.Listener {
                // component1() takes the first argument of the event and parses its text as
                // SendRequestResponse with Gson.
                val obj = it.component1().toString()
                val sendRequestResponse = Gson().fromJson(obj, SendRequestResponse::class.java)
                // Socket.IO listeners run off the main thread, so the activity start and the
                // follow-up emit are posted to the UI thread.
                runOnUiThread {
                    startActivity(Intent(BaseApplication.getContext(),HomeActivity::class.java))
                    val homePageRequest = JSONObject()
                    // The home channel payload carries the teacher id as a string with user_type
                    // "1".
                    homePageRequest.put("id", teacherId.toString())
                    homePageRequest.put("user_type", "1")
                    socket?.emit("HomepageSocket", homePageRequest)
                }
            }.also { requestReply = it })
        } else {
            socket!!.connect()
        }
    }

    private fun getTeacherDetails() {
        teacherDetailsBodyItemArrayList = ArrayList()

        // The body is the bare teacherId text sent under a multipart/form-data media type, not a
        // form with named fields.
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), teacherId.toString())
        alvozaAPI!!.getteacherdetails(body).enqueue(object : Callback<TeacherDetailsResponse> {
            override fun onResponse(
                call: Call<TeacherDetailsResponse>,
                response: Response<TeacherDetailsResponse>
            ) {
                // Only a null body shows a toast. A body whose success is null or not 200 leaves
                // the screen unchanged.
                if (response.body() != null) {
                    if (response.isSuccessful) {
                        if (response.body()!!.success != null) {
                            if (response.body()!!.success == 200) {
                                // Replaces the empty list created above; the !! throws if feedback
                                // is absent.
                                teacherDetailsBodyItemArrayList = response.body()!!.feedback!!

                                // An empty feedback list hides its section but still gets an
                                // adapter.
                                if (teacherDetailsBodyItemArrayList!!.size == 0) {
                                    feedbackLayout!!.visibility = View.INVISIBLE
                                }
                                else{
                                    feedbackLayout!!.visibility = View.VISIBLE
                                }
                                adapterTeacherDetailProfile = AdapterTeacherDetailProfile(this@TeacherDetailsBookingActivity,  teacherDetailsBodyItemArrayList!!)
                                recyclerView!!.setAdapter(adapterTeacherDetailProfile)


                                // Only the first element of body is read. It stores level,
                                // completeBooking and experience, with experience going to the
                                // uncompleted-job setting.
                                usersharedPrefernce!!.setlevel(response.body()!!.body!![0].level!!)
                                usersharedPrefernce!!.setcompletedjob(response.body()!!.body!![0].completeBooking!!)
                                usersharedPrefernce!!.setuncompletedjob(response.body()!!.body!![0].experience!!)
                                NameteacherDetail!!.text = response.body()!!.body!![0].name
                                var level = response.body()!!.body!!.get(0).level
                                // Levels 1 to 3 map to labels; any other value or null leaves the
                                // layout's default text.
                                if (level != null && level == 1) {
                                    levelTeacherDetail!!.text = "Beginner"
                                } else if (level != null && level == 2) {
                                    levelTeacherDetail!!.text = "Intermediate"
                                } else if (level != null && level == 3) {
                                    levelTeacherDetail!!.text = "Advacned"
                                }
                                // completedjob shows completeBooking and uncompletedjob shows
                                // experience, matching the preference values stored above.
                                completedjob!!.text =
                                    response.body()!!.body!![0].completeBooking!!.toString()
                                uncompletedjob!!.text =
                                    response.body()!!.body!![0].experience!!.toString()
                                // String concatenation turns other_language into text for the
                                // rating view.
                                rating!!.text = "" +  response.body()!!.body!!.get(0).other_language
                                if ( response.body()!!.body!![0].profileImage != null) {
                                    // profileImage is a path appended to the media_url setting; the
                                    // placeholder shows while loading.
                                    Glide.with(this@TeacherDetailsBookingActivity).load(getString(R.string.media_url) +  response.body()!!.body!![0].profileImage).placeholder(
                                        R.drawable.person_girl).centerCrop().into(imageView!!)
                                }
                                else {
                                    // Without a profile path, the placeholder drawable is set
                                    // directly and Glide is not used.
                                    imageView!!.setImageResource(R.drawable.person_girl)
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(BaseApplication.getContext(), "" + response.message(), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<TeacherDetailsResponse>, t: Throwable) {
                // Network or parse failures show the throwable's message in a toast.
                Toast.makeText(BaseApplication.getContext(), "" + t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops a late reply from starting HomeActivity after this screen is
        // gone.
        requestReply?.let { socket?.off("returnRequestLearner" + bookingID, it) }
        // The socket is disconnected only if this screen sent a request; without a tap, socket is
        // never assigned.
        if (isTeacherRequestSend && socket != null) {
            if (socket!!.connected()) {
                socket!!.disconnect()
            }
        }
    }
}
