/*
 * Any tap on the attached view shows videoProgressReceiver, the same view the learner listener
 * reveals.
 */
package com.Alvoza.alvoza.adapters

import android.view.View

internal class ChatListingAdapterTeacherVideoProgressClickListener(private val holder: ChatListingAdapter.Viewholder) : View.OnClickListener {
  
    override fun onClick(view: View) {
        // Repeated taps leave it visible; nothing here hides it again.
        holder.videoProgressReceiver.visibility = View.VISIBLE
    }

}
