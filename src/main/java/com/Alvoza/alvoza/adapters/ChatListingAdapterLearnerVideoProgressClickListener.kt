/*
 * Tapping the attached view makes the holder's videoProgressReceiver visible.
 */
package com.Alvoza.alvoza.adapters

import android.view.View

internal class ChatListingAdapterLearnerVideoProgressClickListener(private val holder: ChatListingAdapter.Viewholder) : View.OnClickListener {
   
    override fun onClick(view: View) {
        // This listener only shows the view and never hides it again.
        holder.videoProgressReceiver.visibility = View.VISIBLE
    }
}
