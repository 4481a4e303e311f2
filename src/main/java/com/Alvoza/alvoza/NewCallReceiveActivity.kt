/*
 * Runs the incoming-call screen: it plays a looping ringtone, shows the caller name and the call
 * type from intent extras, and sends the user's accept or reject as a "callStatusRequest" event on
 * the shared socket. A listener on "returncallStatusRequest" plus the booking id waits for the
 * server's reply. Status "1" replaces the layout with a Jitsi Meet view that joins the room named
 * by the channel id, and any other status leaves and closes the screen. onCreate must set the
 * socket and read the booking id before the listener is registered. onDestroy disposes the Jitsi
 * view, stops the tone and removes the socket listeners.
 */
package com.Alvoza.alvoza

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.Alvoza.alvoza.utils.SocketListeners
import com.Alvoza.alvoza.utils.SocketNetworking
import com.facebook.react.modules.core.PermissionListener

import io.socket.client.Socket
import io.socket.emitter.Emitter

import kotlinx.android.synthetic.main.activity_new_call_receive.*

import org.jitsi.meet.sdk.JitsiMeetActivityDelegate
import org.jitsi.meet.sdk.JitsiMeetActivityInterface
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions
import org.jitsi.meet.sdk.JitsiMeetView
import org.jitsi.meet.sdk.JitsiMeetViewListener
import org.json.JSONObject

/**
 * Also implements JitsiMeetActivityInterface, so the lifecycle callbacks below pass host pause,
 * resume and destroy to JitsiMeetActivityDelegate for the conference view.
 */
class NewCallReceiveActivity : AppCompatActivity(),View.OnClickListener,JitsiMeetActivityInterface {
    var jitsiMeerView: JitsiMeetView? = null
    /**
     * Taken from SocketNetworking.getSocket() in connectSocket; it stays null if that call throws,
     * because the exception is only printed.
     */
    private var socket: Socket? = null
    var callerName: String? = null
    var callerId: String? = null
    var receiverId: String? = null
    var channelId: String? = null
    var senderName: String? = null
    var userType: String? = null
    var bookingId: String? = null
    /**
     * "1" means an audio call; any other value, including null, is shown and joined as video.
     */
    var callType: String? = null
    private var options: JitsiMeetConferenceOptions? = null
    /**
     * Created by setRingTone and stopped by either button or by onDestroy.
     */
    private var mMediaPlayer: MediaPlayer? = null
    // The listeners this screen puts on the shared socket, taken off again in onDestroy.
    private val socketListeners = SocketListeners()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_call_receive)
        // connectSocket and getData must both run before checkSocketForCallCut, which dereferences
        // socket and builds the event name from bookingId.
        connectSocket()
        getData()
        setRingTone()

        checkSocketForCallCut()
        ivNewAcceptCall.setOnClickListener(this)
        ivNewRejectCall.setOnClickListener(this)


        // shake animation on the accept button
        val animShake: Animation = AnimationUtils.loadAnimation(
            this,
            R.anim.shake
        )
        ivNewAcceptCall.setAnimation(animShake)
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
        JitsiMeetActivityDelegate.onNewIntent(intent)
        super.onBackPressed()
    }

    override fun onDestroy() {

        if(jitsiMeerView!=null){
            jitsiMeerView?.dispose()
        }
        jitsiMeerView = null
        mMediaPlayer?.stop()
        // Removes the booking-status listener so a late server reply cannot reach this destroyed
        // activity.
        socketListeners.off()

        JitsiMeetActivityDelegate.onHostDestroy(this)
        super.onDestroy()
    }

    override fun requestPermissions(permissions: Array<out String>?, requestCode: Int, listener: PermissionListener?) {
    }
    private fun checkSocketForCallCut() {
        // Both branches register the same per-booking event. The disconnected branch starts a
        // connect first, and on a non-"1" status it also reports termination through
        // hitSocketForCallTerminate.
        if (socket!!.connected()) {
            socketListeners.on(socket!!, "returncallStatusRequest$bookingId",
                Emitter.Listener { args ->
                    runOnUiThread {
                        // org.json getString throws JSONException when "status" is absent, so a
                        // reply without it fails inside this UI-thread block.
                        val data = args[0] as JSONObject
                        if (data.getString("status") != null) {
                            // For example, a reply of {"status":"1"} after the accept click joins
                            // the conference, while "3" after a reject leaves the view if one
                            // exists and finishes.
                            if (data.getString("status")
                                    .equals("1")
                            ) {
                                joinConference()

                            } else {

                                if(jitsiMeerView!=null) {
                                    jitsiMeerView?.leave()
                                    jitsiMeerView?.dispose()
                                }
                                finish()
                            }
                        }
                    }
                })
        } else {

            socket!!.connect()
            socketListeners.on(socket!!, "returncallStatusRequest$bookingId",
                Emitter.Listener { args ->
                    runOnUiThread {
                        val data = args[0] as JSONObject
                        if (data.getString("status") != null) {
                            if (data.getString("status")
                                    .equals("1")
                            ) {
                                joinConference()
                            } else {
                                hitSocketForCallTerminate()

                                if(jitsiMeerView!=null) {
                                    jitsiMeerView?.leave()
                                    jitsiMeerView?.dispose()
                                }
                                finish()
                            }
                        }
                    }
                })
        }
    }

    /**
     * The extras are read only when "channel_id" is present, but setData always runs; with no
     * extras the screen shows the video label and an empty name.
     */
    private fun getData() {
        if (intent != null) {
            if (intent.getStringExtra("channel_id") != null) {
                channelId = intent.getStringExtra("channel_id")
                callerId = intent.getStringExtra("caller_id")
                receiverId = intent.getStringExtra("receiver_id")
                callerName = intent.getStringExtra("caller_name")
                userType = intent.getStringExtra("user_type")
                callType = intent.getStringExtra("call_type")
                senderName = intent.getStringExtra("sender_name")
                bookingId = intent.getStringExtra("booking_id")
            }
            setData()
        }
    }

    private fun setData() {

        if (callType == "1") {
            tvNewCallType.setText(getString(R.string.audiocall))
        } else {
            tvNewCallType.setText(getString(R.string.videocall))
        }

        // show name of caller
        tvNewCallerName.setText(callerName)


    }

    /**
     * Plays on the music stream and loops until stop() is called; the safe calls cover
     * MediaPlayer.create returning null when the player cannot be created.
     */
    private fun setRingTone() {
        mMediaPlayer = MediaPlayer.create(this, R.raw.incoming_tone)
        mMediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer?.setLooping(true);
        mMediaPlayer?.start();
    }

    private fun connectSocket() {
        try {

        socket = SocketNetworking.getSocket()
    } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Both buttons silence the ringtone first. Reject sends status "3" and accept sends "1", and
     * the screen then waits for the server's reply on the booking event before joining or closing.
     */
    override fun onClick(v: View?) {

        if (v == ivNewRejectCall) {

            if (mMediaPlayer != null) {
                if (mMediaPlayer != null) {
                    mMediaPlayer!!.stop();
                }
            }

            emitForCallCutResponse("3")
        } else if (v == ivNewAcceptCall) {
            if (mMediaPlayer != null) {
                if (mMediaPlayer != null) {
                    mMediaPlayer!!.stop();
                }
            }

            emitForCallAcceptResponse("1")
        }
    }

    /**
     * Sends at once while connected. When disconnected it starts a connect and this accept is
     * emitted once the connection is up.
     */
    private fun emitForCallAcceptResponse(status:String) {
        if (socket!!.connected()) {
            val jsonObject: JSONObject = JSONObject()
            jsonObject.put("user_type", userType)

            jsonObject.put("call_type", callType)
            jsonObject.put("caller_id", callerId)
            jsonObject.put("receiever_id", receiverId)
            jsonObject.put("booking_id", bookingId)
            jsonObject.put("time_count", "0")
            jsonObject.put("status", status)
            socket!!.emit("callStatusRequest", jsonObject)

        } else {

            socketListeners.once(socket!!, Socket.EVENT_CONNECT, Emitter.Listener { emitForCallAcceptResponse(status) })
            socket!!.connect()

        }

    }
    /**
     * Builds the options with channelId as the room, audio-only when callType is "1", and the
     * call-integration flag turned off. Swapping in the new view through setContentView removes
     * the accept and reject buttons.
     */
    fun joinConference(){
        if (callType.equals("1")) {
            options = JitsiMeetConferenceOptions.Builder().setRoom(channelId).setAudioOnly(true)
                .setFeatureFlag("call-integration.enabled", false).build()
        } else {
            options = JitsiMeetConferenceOptions.Builder().setRoom(channelId).setAudioOnly(false)
                .setFeatureFlag("call-integration.enabled", false).build()
        }
        jitsiMeerView= JitsiMeetView(this)

        if (jitsiMeerView!=null) {
            jitsiMeerView?.listener = object : JitsiMeetViewListener {
                // Reports the end of the conference to the server as status "2" from the receiver
                // side.
                override fun onConferenceTerminated(eventData: MutableMap<String, Any>?) {
                    hitSocketForCallTerminate()
                    Log.e("callReceive","termminated")
                }

                override fun onConferenceJoined(eventData: MutableMap<String, Any>?) {
                    Log.e("callReceive","joined")
                }

                override fun onConferenceWillJoin(eventData: MutableMap<String, Any>?) {
                    Log.e("callReceive","willjoin")
                }

            }
        }

        jitsiMeerView!!.join(options)
        setContentView(jitsiMeerView)

    }
    /**
     * Unlike the accept and reject payloads, this one also carries channel_id. When the socket is
     * disconnected, it starts a connect and shows a toast but does not queue the event, so this
     * termination is not sent.
     */
    fun hitSocketForCallTerminate() {
        if (socket!!.connected()) {
            val jsonObject: JSONObject = JSONObject()
            jsonObject.put("time_count", "0")
            jsonObject.put("status", "2")
            jsonObject.put("endCall", "receiver")
            jsonObject.put("booking_id", bookingId)
            jsonObject.put("receiever_id", receiverId)
            jsonObject.put("channel_id", channelId)
            jsonObject.put("caller_id", callerId)
            jsonObject.put("user_type", userType)
            jsonObject.put("call_type", callType)

            socket!!.emit("callStatusRequest", jsonObject)


        } else {

            socket!!.connect()
            Toast.makeText(this,"something went wrong !! please try again", Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Same payload as the accept event plus endCall "receiver". When disconnected, it re-emits
     * once the connect event fires, as emitForCallAcceptResponse does.
     */
    private fun emitForCallCutResponse(status:String) {
        if (socket!!.connected()) {
            val jsonObject: JSONObject = JSONObject()
            jsonObject.put("user_type", userType)

            jsonObject.put("call_type", callType)
            jsonObject.put("caller_id", callerId)
            jsonObject.put("receiever_id", receiverId)
            jsonObject.put("booking_id", bookingId)
            jsonObject.put("time_count", "0")
            jsonObject.put("status", status)
            jsonObject.put("endCall", "receiver")

            socket!!.emit("callStatusRequest", jsonObject)


        } else {

            socketListeners.once(socket!!, Socket.EVENT_CONNECT, Emitter.Listener { emitForCallCutResponse(status) })
            socket!!.connect()

        }

    }
}
