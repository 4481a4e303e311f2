/*
 * Runs a Jitsi conference for a booking and keeps both sides in step over the shared socket.
 * onCreate connects the socket, reads the call details from the intent extras and subscribes to
 * the booking's status event. After a one-second timer it joins the room through setForCall. When
 * the local conference terminates, a status "2" message is emitted, and when the other side
 * reports any status other than "1", the view is left and the screen finishes. onDestroy cancels
 * the timer, removes the socket listeners and disposes the view.
 */
package com.Alvoza.alvoza

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.Alvoza.alvoza.utils.SocketListeners
import com.Alvoza.alvoza.utils.SocketNetworking
import com.facebook.react.modules.core.PermissionListener

import io.socket.client.Socket
import io.socket.emitter.Emitter

import org.jitsi.meet.sdk.JitsiMeetActivityDelegate
import org.jitsi.meet.sdk.JitsiMeetActivityInterface
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions
import org.jitsi.meet.sdk.JitsiMeetView
import org.jitsi.meet.sdk.JitsiMeetViewListener
import org.json.JSONObject

class CallingActivity : AppCompatActivity(), JitsiMeetActivityInterface {

    var countDownTimer: CountDownTimer? = null
    private var channelId: String? = null
    private var options: JitsiMeetConferenceOptions? = null
    private var jitsiMeerView: JitsiMeetView? = null
    private var isStart: Boolean? = false
    private var receiverId: String? = null
    private var bookingId: String? = null
    private var callerId: String? = null
    private var userType: String? = null
    private var callType: String? = null
    private var socket: Socket? = null
    // The listeners this screen puts on the shared socket, taken off again in onDestroy.
    private val socketListeners = SocketListeners()

    /**
     * Left empty, so permission requests routed through JitsiMeetActivityInterface get no handling
     * on this screen.
     */
    override fun requestPermissions(
        permissions: Array<out String>?,
        requestCode: Int,
        listener: PermissionListener?
    ) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calling)
        // Must run before socketCutCallResponse, which dereferences socket with !!.
        connectSocket()
        channelId = intent.getStringExtra("channelId")
        receiverId = intent.getStringExtra("receiverId")
        bookingId = intent.getStringExtra("bookingId")
        callerId = intent.getStringExtra("callerId")
        userType = intent.getStringExtra("userType")
        callType = intent.getStringExtra("callType")
        // Subscribing before the timer fires means a hang-up from the other side is seen even
        // before the conference view exists.
        socketCutCallResponse()
        // Start the conference after a one second delay
        countDownTimer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                // This is the only path that builds and joins the conference.
                setForCall()
            }
        }.start()
    }

    override fun onStop() {
        JitsiMeetActivityDelegate.onHostPause(this)
        super.onStop()
    }

    override fun onResume() {
        JitsiMeetActivityDelegate.onHostResume(this)
        super.onResume()
    }

    override fun onBackPressed() {
        // Hands the current intent to the Jitsi delegate before the default back handling closes
        // the screen.
        JitsiMeetActivityDelegate.onNewIntent(intent)
        super.onBackPressed()

    }

    private fun connectSocket() {
        try {
            // Exceptions from getSocket are only printed, so the connect() below relies on socket
            // having been set here.
            socket = SocketNetworking.getSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        socket!!.connect()
    }


    override fun onDestroy() {
        // The timer starts no conference on a closed screen.
        countDownTimer?.cancel()
        socketListeners.off()
        jitsiMeerView?.dispose()
        jitsiMeerView = null
        JitsiMeetActivityDelegate.onHostDestroy(this)
        super.onDestroy()
    }

    private fun setForCall() {
        // Call type "1" is an audio-only call
        if (callType.equals("1")) {
            options = JitsiMeetConferenceOptions.Builder()
                .setRoom(channelId)
                .setAudioOnly(true)
                .setFeatureFlag("call-integration.enabled", false)
                .build()
        } else {
            options = JitsiMeetConferenceOptions.Builder()
                .setRoom(channelId)
                .setAudioOnly(false)
                .setFeatureFlag("call-integration.enabled", false)
                .build()

        }

        jitsiMeerView = JitsiMeetView(this)
        jitsiMeerView?.listener = object : JitsiMeetViewListener {
            override fun onConferenceJoined(map: MutableMap<String, Any>?) {
                Log.e("callStart", "joined")
            }

            override fun onConferenceTerminated(map: MutableMap<String, Any>?) {
                // Tells the other side that this end finished the call.
                hitSocketForCallTerminate()
                Log.e("callStart", "termminated")
            }

            override fun onConferenceWillJoin(map: MutableMap<String, Any>?) {
                Log.e("callStart", "willJoin")
            }
        }
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        jitsiMeerView?.join(options)
        // Replaces the activity_calling layout, including the progress bar, with the conference
        // view.
        setContentView(jitsiMeerView)
    }


    private fun hitSocketForCallTerminate() {
        if (socket!!.connected()) {
            val callStatus = JSONObject()
            // The payload carries status "2", endCall "sender" and a fixed time_count of "0", plus
            // the booking, channel and party ids taken from the intent.
            callStatus.put("time_count", "0")
            callStatus.put("status", "2")
            callStatus.put("endCall", "sender")
            callStatus.put("booking_id", bookingId)
            callStatus.put("receiever_id", receiverId)
            callStatus.put("channel_id", channelId)
            callStatus.put("caller_id", callerId)
            callStatus.put("user_type", userType)
            callStatus.put("call_type", callType)
            socket!!.emit("callStatusRequest", callStatus)

        } else {
            // Nothing is emitted in this branch; the socket only reconnects and the user is asked
            // to try again.
            socket!!.connect()
            Toast.makeText(this, "something went wrong !! please try again", Toast.LENGTH_SHORT)
                .show()
        }
    }


    // Any status other than "1" from the other side ends the call
    private fun socketCutCallResponse() {
        if (socket!!.connected()) {
            // The event name ends with the bookingId, so bookingId "15" listens on
            // "returncallStatusRequest15", and a null bookingId yields
            // "returncallStatusRequestnull".
            socketListeners.on(socket!!, "returncallStatusRequest" + bookingId, Emitter.Listener { args ->
                (this@CallingActivity).runOnUiThread(object : Runnable {
                    override fun run() {
                        // The first event argument is expected to be a JSONObject with a "status"
                        // key; getString throws if that key is missing.
                        val data = args[0] as JSONObject
                        if (data.getString("status") != null) {
                            if (data.getString("status").equals("1")) {
                                Log.e("yescallInagain", "true")
                            } else {
                                // The view is left and disposed before finish so the conference
                                // stops at once rather than waiting for onDestroy.
                                if (jitsiMeerView != null) {
                                    jitsiMeerView?.leave()
                                    jitsiMeerView?.dispose()
                                }
                                finish()
                            }
                        }
                    }
                }
                )
            })
        } else {
            socket!!.connect()
            // This listener is registered right after connect() is called, and it acts the same as
            // the connected branch except that it logs nothing on status "1".
            socketListeners.on(socket!!, "returncallStatusRequest" + bookingId, Emitter.Listener { args ->
                (this@CallingActivity).runOnUiThread(object : Runnable {
                    override fun run() {
                        val data = args[0] as JSONObject
                        if (data.getString("status") != null) {
                            if (!data.getString("status").equals("1")) {
                                if (jitsiMeerView != null) {
                                    jitsiMeerView?.leave()
                                    jitsiMeerView?.dispose()
                                }
                                finish()
                            }
                        }

                    }

                })
            })
        }
    }

}
