/*
 * Lists chat conversations, one row per item, showing the person's name, last message, time and
 * picture. Each bind clears any field whose value is null, so a recycled row never keeps another
 * item's content. Tapping a row passes that item's bookingId and name to the OnChat listener given
 * at construction, and the caller decides what opens.
 */
package com.Alvoza.alvoza.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.chatList.ChatListBodyItem
import com.Alvoza.alvoza.utils.DateHelper
import com.bumptech.glide.Glide

import java.util.ArrayList

class ChatAdapter(
    var context: Context,
    var chatListBodyItemArrayList: ArrayList<ChatListBodyItem>,
    var chat: OnChat
) :
    RecyclerView.Adapter<ChatAdapter.holder>() {


    /**
     * The bookingId and name are passed as the item holds them, so either may be null.
     */
    interface OnChat {
        fun onClickChat(bookingId: Int?, name: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): holder {
        // The row is inflated without a parent, so the root view gets no layout params from the
        // RecyclerView.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.chat_list_item, null)
        return holder(v)
    }


    inner class holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The !! makes holder creation throw if chat_list_item lacks any of these ids.
         */
        var ivChatPerson = itemView.findViewById<ImageView>(R.id.ivChatPerson)!!
        var tvChatPersonName = itemView.findViewById<TextView>(R.id.tvChatPersonName)!!
        var tvTime = itemView.findViewById<TextView>(R.id.tvTime)!!
        var tvLastMessage = itemView.findViewById<TextView>(R.id.tvLastMessage)!!
        var rlChat = itemView.findViewById<RelativeLayout>(R.id.rlChat)!!

    }

    override fun onBindViewHolder(holder: holder, position: Int) {
        val model = chatListBodyItemArrayList[position]
        // A missing name, message or time shows empty, not the one of the row's previous item.
        if (model.name != null) {
            holder.tvChatPersonName.text = model.name
        } else {
            holder.tvChatPersonName.text = ""
        }
        if (model.last_msg != null) {
            holder.tvLastMessage.text = model.last_msg
        } else {
            holder.tvLastMessage.text = ""
        }

        if (model.createdAt != null) {
            // Only the time of day is shown, taken from createdAt through DateHelper.
            holder.tvTime.text = DateHelper.getTime(model.createdAt)
        } else {
            holder.tvTime.text = ""
        }

        // When there is no profile_image, the local person_girl drawable is set directly. This
        // also replaces any picture left from the row's previous item.
        if (model.profile_image != null) {
            Glide.with(context).load(context.getString(R.string.media_url) + model.profile_image).centerCrop()
                .into(holder.ivChatPerson)
        } else {
            holder.ivChatPerson.setImageResource(R.drawable.person_girl)

        }

        // The listener captures this bind's model, and each rebind installs a new one, so a tap
        // always reports the item currently shown.
        holder.rlChat.setOnClickListener {
            chat.onClickChat(model.bookingId, model.name)
        }

    }

    override fun getItemCount(): Int {
        return chatListBodyItemArrayList.size
    }
}
