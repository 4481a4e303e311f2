/*
 * Appends one sent chat message from a teacher socket event to the open conversation. It copies
 * the first entry of the body array into a ChatListBodyItem and adds it at the list's end. It then
 * notifies the adapter of the insert and scrolls down with a one-second add animation.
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

class TeacherSentMessageRunnable (private val listener: TeacherSentMessageListener, private val args: Array<out Any?>) : Runnable {
    override fun run() {
        listener.activity.loader!!.isDismiss()

        val jobjt = args[0] as JSONObject
        try {

            // getJSONArray throws JSONException instead of returning null when body is absent, and
            // getJSONObject(0) throws on an empty array. Both cases end in the catch, so the list
            // stays unchanged.
            val responseArray: JSONArray? = jobjt.getJSONArray("body")
            val dataobj = responseArray?.getJSONObject(0)
            var acceptResponse = ChatListBodyItem()
            acceptResponse.id = dataobj!!.getInt("id")
            acceptResponse.bookingId = dataobj.getInt("booking_id")
            acceptResponse.senderId = dataobj.getInt("sender_id")
            acceptResponse.receiverId = dataobj.getInt("receiver_id")
            acceptResponse.message = dataobj.getString("message")
            acceptResponse.messageType = dataobj.getInt("message_type")

            // Only the date is parsed and any trailing time text is ignored, so createdAt is
            // midnight of that day.
            acceptResponse.createdAt =
                SimpleDateFormat("yyyy-MM-dd").parse(dataobj.getString("created_at"))



            // Read before the add, so it equals the new item's index: with 3 items, the message
            // lands at 3 and notifyItemInserted(3) follows.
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
            listener.activity.recyclerView!!.smoothScrollToPosition(
                listener.activity.chatListBodyItemArrayList!!.size
            )


        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

}
