/*
 * Appends a message that the socket has confirmed to the open chat. It hides the progress bar and
 * reads the first body entry of the reply into a ChatListBodyItem. It then adds the item at the
 * end of the activity's list, notifies the adapter, and scrolls down with a 200 ms insert
 * animation.
 */
package com.Alvoza.alvoza.newchatcall

import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.chatList.ChatListBodyItem

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class MessageSentInReturnRunnable(val listener: MessageSentInReturnListener, val args: Array<out Any?>) : Runnable {
    override fun run() {
        val activity: NewChatActivity = listener.activity
        activity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        val reply = args[0] as JSONObject
        try {


            // Only the first body entry is used. An empty or missing array throws JSONException,
            // which is caught and printed, so nothing is added.
            val data = reply.getJSONArray("body").getJSONObject(0)
            var chatListBodyItem = ChatListBodyItem()
            chatListBodyItem.id = data.getInt("id")
            chatListBodyItem.bookingId = data.getInt("booking_id")
            chatListBodyItem.senderId = data.getInt("sender_id")
            chatListBodyItem.receiverId = data.getInt("receiver_id")
            chatListBodyItem.message = data.getString("message")
            chatListBodyItem.messageType = data.getInt("message_type")
            // A created_at value that does not fit this pattern throws ParseException, so the
            // message is skipped.
            chatListBodyItem.createdAt = (SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.ENGLISH
            ).parse(data.getString("created_at")))
            // Inserting at size appends. With 5 items, the new one goes to index 5, the same index
            // passed to notifyItemInserted.
            val position = activity.chatListBodyItemArrayList!!.size
            activity.chatListBodyItemArrayList!!.add(
                position,
                chatListBodyItem
            )

            activity.adapter!!
                .notifyItemInserted(position)
            val animator: RecyclerView.ItemAnimator = DefaultItemAnimator()
            animator.addDuration = 200
            activity.findViewById<RecyclerView>(R.id.rvNewChat).itemAnimator = animator
            // The scroll target is the new size, one past the last index.
            activity.findViewById<RecyclerView>(R.id.rvNewChat)
                .smoothScrollToPosition(activity.chatListBodyItemArrayList!!.size)

        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
}
