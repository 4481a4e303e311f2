/*
 * Shows the signed-in user's home listing, which it gets over a socket.io connection rather than
 * HTTP. A "HomepageSocket" request is answered on an event named after the user id, and the reply
 * is parsed with Gson and bound to a RecyclerView on the UI thread. The user type from shared
 * preferences picks the path: type 1 loads the teacher listing, and type 2 loads the learner
 * listing plus a Retrofit check that may open a rating dialog. Adapter callbacks lead back here to
 * start activities, emit booking updates that reload the list, or post a status change over
 * Retrofit. The fields homeListener and homeEvent keep a single list listener alive at a time, and
 * the first load waits for a two-second timer after the view exists.
 */
package com.Alvoza.alvoza.fragments

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.adapters.AdapterLearner
import com.Alvoza.alvoza.adapters.AdapterTeacher
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.TimerModel
import com.Alvoza.alvoza.model.alllanguage.AllLanguageResposne
import com.Alvoza.alvoza.model.bookingStatus.BookingStatusResponse
import com.Alvoza.alvoza.model.learnerhomepage.LearnerHomePageBodyItem
import com.Alvoza.alvoza.model.learnerhomepage.LearnerHomePageResponse
import com.Alvoza.alvoza.model.teacherhomepage.TeacherHomePageBodyItem
import com.Alvoza.alvoza.model.teacherhomepage.TeacherHomePageResponse
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.Alvoza.alvoza.utils.SocketNetworking
import com.Alvoza.alvoza.views.ChatActivity
import com.Alvoza.alvoza.views.ConfirmDetailActivity

import com.facebook.react.bridge.UiThreadUtil
import com.google.gson.Gson

import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.io.Serializable
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both adapters get this fragment as their listener, so all their clicks land in the override
 * methods below. The swipe layout does not call the class-level onRefresh: onCreateView gives it a
 * separate listener, and that listener also runs the rating check.
 */
class HomeFragment : Fragment(),
        AdapterLearner.ontimerstart,
        AdapterLearner.onpayclick,
        AdapterTeacher.onpayclick,
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        RatingBar.OnRatingBarChangeListener {
    var swipeRefreshLay: SwipeRefreshLayout? = null

    var learnerHomePageBodyItemArrayList: ArrayList<LearnerHomePageBodyItem>? =
            null
    var teacherHomePageBodyItemArrayList: ArrayList<TeacherHomePageBodyItem>? =
            null
    var adapterTeacher: AdapterTeacher? = null
    var adapterLearner: AdapterLearner? = null
    var recyclerPersons: RecyclerView? = null
    var fragmentHome: RelativeLayout? = null
    var nodata: TextView? = null
    var socket: Socket? = null
    var serverURL: URL? = null
    var usersharedPrefernce: UsersharedPrefernce? = null
    private var s: Date? = null
    private var fr: java.text.SimpleDateFormat? = null
    /**
     * Wall-clock milliseconds recorded by ontimerstart.
     */
    var currentime: Long = 0
    private var stats: String? = null
    /**
     * Holds the list from the last successful teacher reply; each such reply replaces it.
     */
    var teacherList: ArrayList<TeacherHomePageBodyItem>? = null
    /**
     * Holds the list from the last successful learner reply; each such reply replaces it.
     */
    var learnerList: ArrayList<LearnerHomePageBodyItem>? = null
    var alvozaAPI: AlvozaAPI? = null
    /**
     * Scratch value for the status loop in the teacher reply handler.
     */
    var status: Int? = null
    /**
     * Broadcast with the "update" action. The teacher reply recounts it, but the learner reply
     * sends it unchanged, so it stays 0 unless a teacher reply set it earlier.
     */
    var counter = 0
    var callBrodcst: BroadcastReceiver? = null
    var progressBar: ProgressBar? = null
    /**
     * Points at the rating dialog now showing, so a new dialog can dismiss it and a 200 giveRating
     * reply can close it.
     */
    private var dialog: Dialog? = null
    /**
     * Latest value from the rating bar. The value 0 means nothing was chosen, and submit rejects
     * it. It is not reset when a new dialog opens, so a later dialog starts with the old value.
     */
    private var givenRating = 0f
    // The list's reply listener and its event, removed again at the next request and at destroy.
    private var homeListener: Emitter.Listener? = null
    private var homeEvent = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Builds the Retrofit service used by the rating calls and the booking-status update.
        alvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        recyclerPersons = view.findViewById(R.id.recyclerPersons)
        fragmentHome = view.findViewById(R.id.homeFragment)
        nodata = view.findViewById(R.id.tvNodata)
        progressBar = view.findViewById(R.id.progressBarHome)
        swipeRefreshLay = view.findViewById(R.id.swipeRefreshLay)
        // The spinner stays visible until either list listener hides it on the first reply,
        // whatever the outcome.
        progressBar!!.setVisibility(View.VISIBLE)
        try {
            socket = SocketNetworking.getSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Connects before any emit. The listing methods also call connect() again if the socket
        // has dropped.
        socket!!.connect()
        try {
            // Stored in serverURL. A malformed value becomes a RuntimeException and makes view
            // creation fail.
            serverURL = URL("https://meet.jit.si")
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            throw RuntimeException("Invalid server URL!")
        }
        // Pull-to-refresh reloads by user type, and type 2 also repeats the rating check. Any
        // other type does nothing.
        swipeRefreshLay!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (usersharedPrefernce!!.getusertype() == 1) {
                    getTeacherHomeListingSocket()
                } else if (usersharedPrefernce!!.getusertype() == 2) {
                    getLearnerHomeListingSocket()
                    hitRatingGivenOrNotApi()
                }
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Waits 2000 ms before the first load. onTick is empty, so onFinish runs once, after the
        // full two seconds.
        object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (usersharedPrefernce!!.getusertype() == 1) {
                    getTeacherHomeListingSocket()
                } else if (usersharedPrefernce!!.getusertype() == 2) {
                    getLearnerHomeListingSocket()
                    hitRatingGivenOrNotApi()
                }
            }
        }.start()
    }

    /**
     * getTeacherList attaches the reply listener before the request goes out. Both branches send
     * the same payload; the disconnected branch calls connect() first and the socket sends it once
     * connected.
     */
    fun getTeacherHomeListingSocket() {
        getTeacherList()
        if (socket!!.connected()) {
            val data = JSONObject()
            // The user id is sent as a string, and the "1" in user_type matches the teacher type
            // checked in the refresh listeners.
            data.put("id", usersharedPrefernce!!.getuserid().toString())
            data.put("user_type", "1")
            if (socket != null) {
                socket!!.emit("HomepageSocket", data)
            }
        } else {
            if (socket != null) {
                socket!!.connect()
            }
            val data = JSONObject()
            data.put("id", usersharedPrefernce!!.getuserid().toString())
            data.put("user_type", "1")
            if (socket != null) {
                socket!!.emit("HomepageSocket", data)
            }
        }
    }

    private fun getTeacherList() {
            // The event name carries the user id, so this listener only receives replies addressed
            // to this user. This home's earlier listener is dropped, so a reply is handled once.
            homeListener?.let { socket!!.off(homeEvent, it) }
            homeEvent = "returnHomepageSocket" + usersharedPrefernce!!.getuserid().toString()
            socket!!.on(
                    homeEvent,
                    object : Emitter.Listener {
                        override fun call(vararg args: Any) {
                            // The payload is args[0]. Its toString() gives the JSON text that Gson
                            // parses here on the socket's thread, before the hop to the UI.
                            val data = args[0].toString()
                            val response =
                                    Gson().fromJson(data, TeacherHomePageResponse::class.java)
                            // A reply that arrives after the fragment has left its activity is
                            // dropped. Otherwise the view work is posted to the main thread,
                            // because socket callbacks do not arrive on it.
                            if (getActivity() != null) {
                                getActivity()?.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        // Both indicators stop on every reply, whether the listing
                                        // succeeded or not.
                                        if (swipeRefreshLay != null) {
                                            swipeRefreshLay!!.setRefreshing(false)
                                        }
                                        progressBar!!.setVisibility(View.GONE)
                                        val success: Int? = response.success
                                        // A missing success field or any value other than 200
                                        // falls through to the empty state.
                                        if (success != null && success == 200) {
                                            teacherList = response.body
                                            Log.e("response", Gson().toJson(response))
                                            // An empty list shows the no-data text. The list is
                                            // set INVISIBLE rather than GONE, so it keeps its
                                            // layout space.
                                            if (teacherList!!.size > 0) {
                                                nodata!!.setVisibility(View.GONE)
                                                recyclerPersons!!.setVisibility(View.VISIBLE)
                                                if (teacherList != null) {
                                                    // Each reply builds a new adapter. setServerTime
                                                    // gives it the reply's currentdateTime, so the
                                                    // adapter works from the server's clock.
                                                    adapterTeacher = AdapterTeacher(
                                                            context!!,
                                                            teacherList!!
                                                    )
                                                }
                                                adapterTeacher!!.setServerTime(response.currentdateTime)
                                                // count the bookings whose status is "5"
                                                counter = 0
                                                // The status is compared through toString(), and a
                                                // null status becomes "null", which never matches.
                                                // For example, statuses 5, 2 and 5 give a counter of
                                                // 2.
                                                for (i in 0 until teacherList!!.size) {
                                                    status = teacherList!![i].status
                                                    if (status.toString().equals(
                                                                    "5",
                                                                    ignoreCase = true
                                                            )
                                                    ) {
                                                        counter = counter + 1
                                                    }
                                                }
                                                // Any receiver registered for the "update" action
                                                // gets the count in its "count" extra.
                                                val intent = Intent()
                                                intent.action = "update"
                                                intent.putExtra("count", counter)
                                                activity?.sendBroadcast(intent)
                                                // The click listener is set before the adapter is
                                                // attached, so the first bound rows already report
                                                // clicks.
                                                adapterTeacher!!.setonPayClickListener(this@HomeFragment)
                                                recyclerPersons!!.adapter = adapterTeacher
                                            } else {
                                                nodata!!.setVisibility(View.VISIBLE)
                                                recyclerPersons!!.setVisibility(View.INVISIBLE)
                                            }
                                        } else {
                                            nodata!!.setVisibility(View.VISIBLE)
                                            recyclerPersons!!.setVisibility(View.INVISIBLE)
                                        }
                                    }
                                })
                            }
                        }
                    }.also { homeListener = it })
    }

    /**
     * Same flow as the teacher version, but with user_type "2" and the learner listener. The reply
     * comes back on the same per-user event.
     */
    private fun getLearnerHomeListingSocket() {
        getLearnerList()
        if (socket!!.connected()) {
            val data = JSONObject()
            data.put("id", usersharedPrefernce!!.getuserid().toString())
            data.put("user_type", "2")
            if (socket != null) {
                socket!!.emit("HomepageSocket", data)
            }
        } else {
            if (socket != null) {
                socket!!.connect()
            }
            val data = JSONObject()
            data.put("id", usersharedPrefernce!!.getuserid().toString())
            data.put("user_type", "2")
            if (socket != null) {
                socket!!.emit("HomepageSocket", data)
            }
        }
    }

    private fun getLearnerList() {
            Log.e("innnnnnn", "okk")
            // The teacher and learner paths share homeEvent and homeListener, so whichever list
            // was requested last owns the only listener.
            homeListener?.let { socket!!.off(homeEvent, it) }
            homeEvent = "returnHomepageSocket" + usersharedPrefernce!!.getuserid().toString()
            socket!!.on(
                    homeEvent,
                    object : Emitter.Listener {
                        override fun call(vararg args: Any) {
                            val data = args[0].toString()
                            val response =
                                    Gson().fromJson(data, LearnerHomePageResponse::class.java)
                            if (getActivity() != null) {
                                getActivity()?.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        if (swipeRefreshLay != null) {
                                            swipeRefreshLay!!.setRefreshing(false)
                                        }
                                        progressBar!!.setVisibility(View.GONE)
                                        val success: Int? = response.success
                                        if (success != null && success == 200) {
                                            learnerList = response.body
                                            Log.e("response", Gson().toJson(response))
                                            if (learnerList!!.size > 0) {
                                                nodata!!.setVisibility(View.GONE)
                                                recyclerPersons!!.setVisibility(View.VISIBLE)
                                                for (i in 0 until learnerList!!.size) {
                                                }
                                                val intent = Intent()
                                                intent.action = "update"
                                                // Sends the counter as it stands; this path does not
                                                // recount it.
                                                intent.putExtra("count", counter)
                                                if (activity != null) {
                                                    activity!!.sendBroadcast(intent)
                                                }
                                                // A new adapter per reply. It gets the server time
                                                // through setCreatetimeZone, plus two listeners: one
                                                // for timer starts and one for pay clicks.
                                                adapterLearner =
                                                        AdapterLearner(context, learnerList)
                                                adapterLearner!!.setCreatetimeZone(response.currentdateTime)
                                                adapterLearner!!.setoncLicklistener(this@HomeFragment)
                                                adapterLearner!!.setonPayClickListener(this@HomeFragment)
                                                recyclerPersons!!.adapter = adapterLearner
                                            } else {
                                                nodata!!.setVisibility(View.VISIBLE)
                                                recyclerPersons!!.setVisibility(View.INVISIBLE)
                                            }
                                        } else {
                                            nodata!!.setVisibility(View.VISIBLE)
                                            recyclerPersons!!.setVisibility(View.INVISIBLE)
                                        }
                                    }
                                })
                            }
                        }
                    }.also { homeListener = it })
    }

    /**
     * Sends the learner id as a multipart text part. The dialog opens only when all of these hold:
     * the reply is 200, the body is non-empty, and the first item's rating string equals "0".
     * Network failures are ignored silently.
     */
    private fun hitRatingGivenOrNotApi() {
        val learnerId =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        usersharedPrefernce!!.getlearnerid().toString()
                )
        alvozaAPI!!.checkRatingGivenOrNot(learnerId)
                .enqueue(object : Callback<AllLanguageResposne?> {
                    override fun onResponse(
                        call: Call<AllLanguageResposne?>,
                        response: Response<AllLanguageResposne?>
                    ) {
                        if (response.body() != null) {
                            if (response.body()!!.success == 200) {
                                // For example, a body of [{rating:"0"}] opens the dialog, while
                                // [{rating:"4"}] or an empty list opens nothing. Retrofit on
                                // Android delivers this callback on the main thread, so the dialog
                                // can be built here.
                                if (response.body()!!.body!!.size != 0) {
                                    if (response.body()!!.body!![0].rating != null) {
                                        if (response.body()!!.body!![0].rating.equals(
                                                        "0",
                                                        ignoreCase = true
                                                )
                                        ) {
                                            shotRatingDialog()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<AllLanguageResposne?>, t: Throwable) {}
                })
    }

    /**
     * The dialog is not cancelable. Once shown, it closes through a 200 reply from giveRating, or
     * when a later call replaces it. Only the home on screen opens it; one stopped below another opens none.
     */
    private fun shotRatingDialog() {
        if (!isResumed) return
        // Dismissing first means the field always points at the dialog on screen, which is the one
        // a successful giveRating reply closes.
        dialog?.dismiss()
        dialog = Dialog(activity!!)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.dialog_rating)
        val window = dialog!!.window
        // A transparent window background means only the layout's own background is drawn behind
        // the content.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val ratingBar = dialog!!.findViewById<RatingBar>(R.id.ratingBar)
        val tvSubmit = dialog!!.findViewById<TextView>(R.id.tvSubmit)
        val etComment = dialog!!.findViewById<EditText>(R.id.etComment)
        tvSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The rating is checked first, then the comment. The length check looks at the
                // untrimmed text, while the text sent is trimmed, so "  good " goes out as "good".
                if (givenRating == 0f) {
                    Toast.makeText(
                            activity,
                            "Please give Rating",
                            Toast.LENGTH_SHORT
                    ).show()
                } else if (etComment.getText().toString().length == 0) {
                    Toast.makeText(
                            activity,
                            "Please write comment",
                            Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // trim { it <= ' ' } strips leading and trailing spaces and control
                    // characters.
                    hitRatingGivenApi(etComment.getText().toString().trim { it <= ' ' })
                }
            }
        })
        // The fragment listens to the bar, so every change is copied into givenRating before
        // submit reads it.
        ratingBar.onRatingBarChangeListener = this
        dialog!!.show()
    }

    /**
     * Sends three multipart parts. The rating goes as its Float text, so four stars are sent as
     * "4.0".
     */
    private fun hitRatingGivenApi(comment: String) {
        val learnerId =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        usersharedPrefernce!!.getlearnerid().toString()
                )
        val ratingGiven =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        givenRating.toString()
                )
        val comments =
                RequestBody.create(MediaType.parse("multipart/form-data"), comment)
        alvozaAPI!!.giveRating(
                learnerId,
                ratingGiven,
                comments
        )
                .enqueue(object : Callback<AllLanguageResposne?> {
                    override fun onResponse(
                        call: Call<AllLanguageResposne?>,
                        response: Response<AllLanguageResposne?>
                    ) {
                        if (response.body() != null) {
                            if (response.body()!!.success == 200) {
                                // Only a 200 reply closes the dialog. Any other code leaves it
                                // open with no message, so the user can submit again.
                                dialog!!.dismiss()
                                // Prefixing "" makes a null message show as the text "null" rather
                                // than fail.
                                Toast.makeText(
                                        activity,
                                        "" + response.body()!!.message,
                                        Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    override fun onFailure(call: Call<AllLanguageResposne?>, t: Throwable) {
                        // A network or parse failure shows the exception message, and the dialog
                        // stays open.
                        Toast.makeText(activity, "" + t.message, Toast.LENGTH_SHORT)
                                .show()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes only the list listener. The socket itself stays connected.
        homeListener?.let { socket!!.off(homeEvent, it) }
    }

    override fun onClick(v: View) {}
    /**
     * Reloads by user type like the swipe listener does, but without the rating check.
     */
    override fun onRefresh() {
        if (usersharedPrefernce!!.getusertype() == 1) {
            getTeacherHomeListingSocket()
        } else if (usersharedPrefernce!!.getusertype() == 2) {
            getLearnerHomeListingSocket()
        }
    }

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // Stores every change, whether made by the user or in code.
        givenRating = rating
    }

    /**
     * Records the wall-clock time of the call in currentime.
     */
    override fun ontimerstart(position: Int, starttime: String, endtime: String) {
        currentime = System.currentTimeMillis()
    }

    /**
     * Status 1 opens the confirm screen with the list and position. Any other status opens chat
     * under the "…1" extra keys and marks the caller with iscomingfrom "1".
     */
    override fun onPayClickClicklistener(
        position: Int,
        learnerHomePageBodyItemArrayList: ArrayList<LearnerHomePageBodyItem>,
        status: Int,
        timerModel: TimerModel?
    ) {
        if (status == 1) {
            val intent = Intent(
                    context,
                    ConfirmDetailActivity::class.java
            )
            intent.putExtra(
                    "learnerlist",
                    learnerHomePageBodyItemArrayList
            )
            intent.putExtra("position", position)
            startActivity(intent)
        } else {
            val intent =
                    Intent(context, ChatActivity::class.java)
            intent.putExtra(
                    "learnerlist1",
                    learnerHomePageBodyItemArrayList
            )
            intent.putExtra("position1", position)
            intent.putExtra("iscomingfrom", "1")
            if (timerModel != null) {
                // Converts the timer to milliseconds: min 2 and sec 30 give 120000 + 30000 =
                // 150000. Both fields must be non-null when timerModel is.
                intent.putExtra(
                        "mills",
                        TimeUnit.MINUTES.toMillis(timerModel.min!!.toLong()) + TimeUnit.SECONDS.toMillis(
                                timerModel.sec!!.toLong()
                        )
                )
            }
            // Passes the clicked item's booking status on to the chat screen.
            val bookingStatus =
                    learnerHomePageBodyItemArrayList[position].bookingStatus
            intent.putExtra("status", bookingStatus)
            startActivity(intent)
        }
    }

    /**
     * Always opens the confirm screen with the same extras as the status-1 path of
     * onPayClickClicklistener. The start and close times are not passed on.
     */
    override fun onPayClick(
        dtStart: String,
        sessionCloseTime: String,
        position: Int,
        learnerHomePageBodyItemArrayList: ArrayList<LearnerHomePageBodyItem>
    ) {
        val intent = Intent(context, ConfirmDetailActivity::class.java)
        intent.putExtra(
                "learnerlist",
                learnerHomePageBodyItemArrayList
        )
        intent.putExtra("position", position)
        startActivity(intent)
    }

    /**
     * Runs only while the socket is connected; otherwise the tap has no effect and shows no
     * message. The reply listener is registered before the emit so the answer can reload the list.
     */
    override fun onRejectRequest(
        position: Int,
        status: String?,
        booking_id: Int,
        learnerId: Int?
    ) {
        if (socket!!.connected()) {
            getReturn(booking_id.toString())
            val obj = JSONObject()
            // The booking id goes as a number, while the status goes as the string the adapter
            // supplied.
            obj.put("bookingID", booking_id)
            obj.put("bookingStatus", status)
            if (socket != null) {
                socket!!.emit("teacherBookingUpdate", obj)
            }
        }
    }

    /**
     * The teacher's way into chat. It always opens ChatActivity, uses iscomingfrom "2", and passes
     * the clicked row's status as a Serializable extra.
     */
    override fun onPayClickClicklistenerteacher(
        position: Int,
        teacherHomePageBodyItemArrayList: ArrayList<TeacherHomePageBodyItem>?,
        status: Int,
        timerModel: TimerModel?
    ) {
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra(
                "learnerlist1",
                teacherHomePageBodyItemArrayList
        )
        intent.putExtra("position1", position)
        intent.putExtra("iscomingfrom", "2")
        if (timerModel != null) {
            intent.putExtra(
                    "mills",
                    TimeUnit.MINUTES.toMillis(timerModel.min!!.toLong()) + TimeUnit.SECONDS.toMillis(
                            timerModel.sec!!.toLong()
                    )
            )
        }
        // teacherHomePageBodyItemArrayList must be non-null and the position must be in range, or
        // this line throws.
        intent.putExtra(
                "status",
                teacherHomePageBodyItemArrayList!![position]
                        .getStatus() as Serializable
        )
        startActivity(intent)
    }

    /**
     * Has the same body as onRejectRequest; the only difference is the status argument.
     */
    override fun onAcceptRequest(
        position: Int,
        status: String?,
        booking_id: Int,
        learnerId: Int?
    ) {
        if (socket!!.connected()) {
            getReturn(booking_id.toString())
            val obj = JSONObject()
            obj.put("bookingID", booking_id)
            obj.put("bookingStatus", status)
            if (socket != null) {
                socket!!.emit("teacherBookingUpdate", obj)
            }
        }
    }

    /**
     * Listens on an event named after the booking id. When it fires, the teacher listing reloads
     * on the main thread through UiThreadUtil. No listener is added while the socket is
     * disconnected.
     */
    private fun getReturn(bookingID: String) {
        if (socket!!.connected()) {
            socket!!.on("returnTeacherBookingUpdate$bookingID", object : Emitter.Listener {
                override fun call(vararg args: Any) {
                    UiThreadUtil.runOnUiThread(Runnable { getTeacherHomeListingSocket() })
                }
            })
        }
    }

    /**
     * Posts the booking id and status as multipart parts; status must be non-null. On 200, the
     * list reloads by user type, and a learner also gets the rating dialog straight away, without
     * the rating-given check.
     */
    override fun hitCompletedBookingApi(
        position: Int,
        status: String?,
        booking_id: Int
    ) {
        val bookingId =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        booking_id.toString()
                )
        val stausId =
                RequestBody.create(MediaType.parse("multipart/form-data"), status!!)
        alvozaAPI!!.updateBookingStatus(bookingId, stausId)
                .enqueue(object : Callback<BookingStatusResponse?> {
                    override fun onResponse(
                        call: Call<BookingStatusResponse?>,
                        response: Response<BookingStatusResponse?>
                    ) {
                        // The && stops evaluation when isSuccessful is false, so body()!! is
                        // reached only for 2xx replies.
                        if (response.isSuccessful && response.body()!!.success == 200) {
                            if (usersharedPrefernce!!.getusertype() == 1) {
                                getTeacherHomeListingSocket()
                            } else if (usersharedPrefernce!!.getusertype() == 2) {
                                getLearnerHomeListingSocket()
                                shotRatingDialog()
                            }
                        } else {
                            Toast.makeText(
                                    activity ?: return,
                                    response.body()?.message,
                                    Toast.LENGTH_SHORT
                            )
                                    .show()
                        }
                    }

                    override fun onFailure(call: Call<BookingStatusResponse?>, t: Throwable) {
                        // Network or parse failures show the exception message as a toast, while the home is there.
                        Toast.makeText(activity ?: return, t.message, Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
