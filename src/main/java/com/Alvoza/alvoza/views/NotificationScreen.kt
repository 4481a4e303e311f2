/*
 * Shows the signed-in user's notifications in a list and lets the user answer booking requests and
 * delete entries. onCreate connects the shared socket, wires the views and swipe handling, then
 * loads the list with a multipart Retrofit call that builds a new adapter on each success. The
 * adapter calls back into this activity through onbookingupdate and onClickDeleteNotification. A
 * booking update goes out as a socket event, and its per-booking reply event sends a
 * HomepageSocket emit and reloads the list; a successful delete reloads the list directly. The
 * socket, the shared-preferences user id and learnerId are shared across these paths.
 */
package com.Alvoza.alvoza.views

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.HomeActivity
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.adapters.AdapterNotifications
import com.Alvoza.alvoza.interfaces.AlvozaAPI
import com.Alvoza.alvoza.model.bookingStatus.BookingStatusResponse
import com.Alvoza.alvoza.model.usersnotification.UsersNotificationBodyItem
import com.Alvoza.alvoza.model.usersnotification.UsersNotificationResponse
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.ApiClient
import com.Alvoza.alvoza.utils.Loader
import com.Alvoza.alvoza.utils.SocketNetworking

import io.socket.client.Socket

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationScreen : AppCompatActivity(),
    AdapterNotifications.onBookingUpdate {
    /**
     * Set in onCreate from SocketNetworking; every socket path below dereferences it with !!.
     */
    var socket: Socket? = null
    lateinit var usersharedPrefernce: UsersharedPrefernce
    private var mAdapter: AdapterNotifications? = null
    /**
     * Built in onClick and attached in onResume, so onClick has to run before the first resume,
     * which onCreate ensures.
     */
    private var touchListener: RecyclerTouchListener? = null
    var loader: Loader? = null

    private var recyclerNotification: RecyclerView? = null
    var notificaionBackPress: ImageView? = null
    var alvozaAPI: AlvozaAPI? = null
    /**
     * Holds nothing until a successful load replaces the whole list with the response body.
     */
    var usersNotificationBodyItemArrayList: ArrayList<UsersNotificationBodyItem>? = null
    /**
     * Learner id from the latest booking update; the reply listener from getReturn reads it when
     * the reply arrives, so a newer update overwrites what an earlier pending reply sends.
     */
    var learnerId: Int?=0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_screen)
        try {
            socket = SocketNetworking.getSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        socket!!.connect()
        usersNotificationBodyItemArrayList = ArrayList<UsersNotificationBodyItem>()
        init()
        onClick()
        // init must come first: it creates the loader, API client, preferences and recycler view
        // that onClick and getUsersNotification dereference.
        getUsersNotification()

    }

    private fun getNotificationListing() {
        if (socket!!.connected()) {
            val `object` = JSONObject()
            `object`.put("user_id", usersharedPrefernce.getuserid().toString())
            // Every HomepageSocket emit in this class sends user_type "2".
            `object`.put("user_type", "2")

            socket?.emit("HomepageSocket", `object`)
            getNotificationList()
        } else {
            socket?.connect()
            val `object` = JSONObject()
            `object`.put("user_id", usersharedPrefernce.getuserid().toString())
            `object`.put("user_type", "2")
            socket?.emit("HomepageSocket", `object`)
            getNotificationListing()
        }
    }
    private fun init() {
        loader = Loader(this@NotificationScreen)
        alvozaAPI = ApiClient.getApiClient().create(AlvozaAPI::class.java)
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        recyclerNotification = findViewById(R.id.recyclerNotification)
        notificaionBackPress=findViewById(R.id.notificationBackPress)
    }


    private fun onClick() {
        // Swiping llSlideLeft reveals ivDelete; tapping it calls notifyItemRemoved for that
        // position, and this handler does not touch the backing list or the server.
        touchListener = RecyclerTouchListener(this, recyclerNotification!!)
        touchListener!!.
        setClickable(object : RecyclerTouchListener.OnRowClickListener {
            override fun onRowClicked(position: Int) {


            }

            override fun onIndependentViewClicked(independentViewID: Int, position: Int) {

            }
        })
            .setSwipeOptionViews(R.id.ivDelete)
            .setSwipeable(R.id.llSlideLeft, R.id.ivDelete, object : RecyclerTouchListener.OnSwipeOptionsClickListener {
                override fun onSwipeOptionClicked(viewID: Int, position: Int) {

                    when (viewID) {
                        R.id.ivDelete -> mAdapter!!.notifyItemRemoved(position)
                    }
                }
            })

        // Starts HomeActivity as a new activity without finishing this one.
        notificaionBackPress!!.setOnClickListener {
           val intent=Intent(this@NotificationScreen,HomeActivity::class.java)
            startActivity(intent)


        }
    }

    override fun onResume() {
        super.onResume()

        // The listener built once in onClick is added again on each resume.
        recyclerNotification!!.addOnItemTouchListener(touchListener!!)
    }

    private fun getNotificationList() {


    }

    fun getUsersNotification() {
        // The loader is dismissed on every outcome: success, a missing body or non-200 result, and
        // network failure.
        loader!!.isShowProgress()
        val Type = MediaType.parse("multipart/form-data")
        // The user id is sent as a plain-text multipart part.
        val getUsersID = RequestBody.create(Type, usersharedPrefernce.getuserid()
            .toString())
       alvozaAPI!!.getusersnotification(getUsersID).enqueue(object :Callback<UsersNotificationResponse>{
           override fun onResponse(
               call: Call<UsersNotificationResponse>,
               response: Response<UsersNotificationResponse>
           ) {
               // The list is only shown when there is a body, the HTTP call succeeded and success
               // equals 200; any other case dismisses the loader with no message.
               if (response.body()!=null){
               if (response.isSuccessful){
                   if (response.body()!!.getSuccess()!=null && response.body()!!.getSuccess()==200){
                       loader!!.isDismiss()
                       usersNotificationBodyItemArrayList=response.body()!!.getBody()
                       // A new adapter is made on every load, and this activity is registered on
                       // it again; the application context is passed rather than the activity.
                       mAdapter = AdapterNotifications(applicationContext, usersNotificationBodyItemArrayList!!)
                       mAdapter!!.setOnClickListener(this@NotificationScreen)
                       recyclerNotification!!.setAdapter(mAdapter)
                       // Returning here skips the fallback dismissal, which already ran above.
                       return
                   }
           }
               }
                 loader!!.isDismiss()
           }

           override fun onFailure(call: Call<UsersNotificationResponse>, t: Throwable) {
               loader!!.isDismiss()
               Toast.makeText(this@NotificationScreen, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
           }

       })
    }

    /**
     * Called by the adapter when a booking status changes; it sends teacherBookingUpdate with the
     * booking id and the new status.
     */
    override fun onbookingupdate(
        position: Int,
        status: String,
        bookingID: String,
        leasrnerID: Int
    )   {
        // Stored before the emit so that getReturn's listener can send it once the reply arrives.
        learnerId=leasrnerID
        if (socket!!.connected()) {
            val `object` = JSONObject()
            `object`.put("bookingID", bookingID)
            `object`.put("bookingStatus", status)

            // The reply listener is registered before the emit, only when the socket reports
            // connected at this point.
            getReturn(bookingID)
            socket?.emit("teacherBookingUpdate", `object`)
        } else {
            // Emits right after connect without waiting for the connection to finish.
            socket?.connect()
            val `object` = JSONObject()
            `object`.put("bookingID", bookingID)
            `object`.put("bookingStatus", status)
            socket?.emit("teacherBookingUpdate", `object`)

            getReturn(bookingID)


               }
    }


    /**
     * Listens on an event name made from the prefix plus the booking id; for example, id "57"
     * gives "returnTeacherBookingUpdate57". Nothing is registered while disconnected, and each
     * call adds another listener that nothing here removes.
     */
    private fun getReturn(id: String?) {
        if (socket!!.connected()) {
            socket!!.on("returnTeacherBookingUpdate" + id) {
                // Socket callbacks arrive off the main thread, so the emit and the reload run on
                // the UI thread.
                runOnUiThread {
                    val `object` = JSONObject()
                    // The learner id goes under "id" here, not under "user_id" as in
                    // getNotificationListing.
                    `object`.put("id", learnerId.toString())
                    `object`.put("user_type", "2")
                    socket?.emit("HomepageSocket", `object`)

                    getUsersNotification()

                }
            }

        }
    }

    override fun onClickDeleteNotification(notificationID: Int?) {
        // A null id returns without any request.
        if (notificationID==null)
            return
        var type:MediaType= MediaType.parse("multipart/form-data")!!
        var notificationID_RequestBody:RequestBody=RequestBody.create(type,notificationID.toString())
        alvozaAPI!!.deleteNotification(notificationID_RequestBody).enqueue(object : Callback<BookingStatusResponse> {
            override fun onResponse(
                call: Call<BookingStatusResponse>,
                response: Response<BookingStatusResponse>
            ) {
                // Short-circuiting means body()!! is only evaluated after isSuccessful is true; on
                // success the server's message is shown and the list is reloaded.
                if (response.isSuccessful && (response.body()!!.success!=null && response.body()!!.success==200)) {
                    Toast.makeText(this@NotificationScreen, response.body()!!.message, Toast.LENGTH_SHORT).show()
                    getUsersNotification()
                }else{
                    // An HTTP error has no body: its status line is shown instead.
                    Toast.makeText(this@NotificationScreen, response.body()?.message ?: response.message(), Toast.LENGTH_SHORT).show()

                }
            }

            override fun onFailure(call: Call<BookingStatusResponse>, t: Throwable) {
                // A network failure shows the throwable's message and does not reload the list.
                Toast.makeText(this@NotificationScreen, t.message, Toast.LENGTH_SHORT).show()
            }

        })
    }
}
