/*
 * Handles the socket reply to an audio call request. On success code 200 it hides the progress bar
 * and opens the calling screen with the call details, then closes the chat; otherwise it shows an
 * error toast.
 */
package com.Alvoza.alvoza.newchatcall

import android.content.Intent
import android.util.Log

import com.Alvoza.alvoza.CallingActivity

import io.socket.emitter.Emitter

import org.json.JSONObject

class AudioCallSocketListener(val activity: NewChatActivity,val channelId:String) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        // The first argument must be a JSONObject; an empty argument list or another type throws
        // here.
        val data = args[0] as JSONObject
        if (data.getInt("success") == 200) {
            activity.runOnUiThread(AudioCallSocketSuccessRunnable(this))

            val i = Intent(activity, CallingActivity::class.java)
            // The channel id comes from the reply; the constructor's channelId is only logged.
            i.putExtra("channelId", data.getString("channel_id"))
            Log.e("cId", channelId.toString())
            i.putExtra("bookingId", activity.BookingId.toString())
            i.putExtra("receiverId", activity.receiverId.toString())
            i.putExtra("callerId", activity.callerId)
            i.putExtra("callType", data.getString("call_type"))
            i.putExtra("userType", activity.userType)
            activity.startActivity(i)
            activity.finish()
        } else {
            activity.runOnUiThread(AudioCallSocketErrorRunnable(this))
        }
    }
}
