/*
 * Appends one sent chat message from a socket event to the open conversation. It reads the first
 * entry of the event's body array into a ChatListBodyItem and adds it at the list's end. It then
 * tells the adapter about the insert and scrolls down with a slower add animation.
 */
package com.Alvoza.alvoza.views

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.model.chatList.ChatListBodyItem

import java.text.ParseException
import java.text.SimpleDateFormat

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LearnerSentMessageRunnable  (private val listener: LearnerSentMessageListener, private val args: Array<out Any?>) : Runnable {
    override fun run() {
        listener.activity.loader!!.isDismiss()

        val jobjt = args[0] as JSONObject
        try {
            val responseArray: JSONArray = jobjt.getJSONArray("body")

            var acceptResponse = ChatListBodyItem()
            val dataobj = responseArray.getJSONObject(0)
            acceptResponse.id = dataobj.getInt("id")
            acceptResponse.bookingId = dataobj.getInt("booking_id")

            acceptResponse.senderId = dataobj.getInt("sender_id")
            acceptResponse.receiverId = dataobj.getInt("receiver_id")
            acceptResponse.message = dataobj.getString("message")
            acceptResponse.messageType = dataobj.getInt("message_type")
            // The pattern covers only the date, and parse ignores any trailing time text, so
            // createdAt is midnight of that day.
            acceptResponse.createdAt =
                SimpleDateFormat("yyyy-MM-dd").parse(dataobj.getString("created_at"))



            // Read before the add, so it equals the new item's index: with 5 items, the message
            // lands at 5 and notifyItemInserted(5) follows.
            val lastItemIdx: Int = listener.activity.chatListBodyItemArrayList!!.size
            listener.activity.chatListBodyItemArrayList!!.add(
                listener.activity.chatListBodyItemArrayList!!.size,
                acceptResponse
            )
            listener.activity.chatListingAdapter!!.notifyItemInserted(lastItemIdx)

            // Increase the time duration to e.g. 1 second
            val animator: RecyclerView.ItemAnimator = DefaultItemAnimator()
            animator.addDuration = 1000
            listener.activity.recyclerView!!.itemAnimator = animator

            listener.activity.recyclerView!!.smoothScrollToPosition(listener.activity.chatListBodyItemArrayList!!.size)

        } catch (e: JSONException) {
            // A missing key, an empty body array or a bad date stops the append, so the list stays
            // unchanged.
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

}
