/*
 * Lists a user's notifications in a RecyclerView, choosing the content of each row by the user
 * type stored in shared preferences. Type 1 rows show learner names and photos, with
 * booking-status text and accept or reject controls for pending requests. Other types show the
 * teacher's name and the server message. Accept, reject and delete taps are not handled here; they
 * are passed to a registered onBookingUpdate listener, so setOnClickListener must be called before
 * any row can be tapped.
 */
package com.Alvoza.alvoza.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.usersnotification.UsersNotificationBodyItem
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The adapter reads from the list it is given and keeps no copy, so getItemCount and each bind
 * read whatever the list holds at that moment.
 */
class AdapterNotifications(private val context: Context, var usersNotificationBodyItemArrayList: ArrayList<UsersNotificationBodyItem>)
    : RecyclerView.Adapter<AdapterNotifications.viewHolder>() {

    /**
     * Every click handler dereferences this field with !!, so a tap made before setOnClickListener
     * has supplied a listener throws.
     */
    var onBookingUpdateInf: onBookingUpdate? = null
    var usersharedPrefernce: UsersharedPrefernce? = null

    /**
     * The row passes its bound position, a status code string, the booking ID as text and the
     * learner ID to onbookingupdate; a delete tap passes only the notification ID, which may be
     * null.
     */
    interface onBookingUpdate {

        fun onbookingupdate(position: Int, status: String, bookingID: String, leasrnerID: Int)
        fun onClickDeleteNotification(notificationID: Int?)
    }

    fun setOnClickListener(onBookingUpdate: onBookingUpdate?) {

        onBookingUpdateInf = onBookingUpdate
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewHolder {

        // The instance is fetched here rather than in onBindViewHolder, which relies on at least
        // one view holder having been created before its !! dereference.
        usersharedPrefernce = UsersharedPrefernce.getInstance()

        val view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false)


        return viewHolder(view)
    }

    override fun onBindViewHolder(holder: viewHolder, position: Int) {
        // User type 1 gets the learner-facing layout with booking-status text and request
        // controls; every other type goes to the else branch.
        if (usersharedPrefernce!!.getusertype() == 1) {
            if (usersNotificationBodyItemArrayList[position].learnerProfile != null) {
                // The image URL is the media_url string resource followed by the profile path; a
                // null path falls back to the bundled placeholder drawable.
                Glide.with(context).load(context.getString(R.string.media_url) + usersNotificationBodyItemArrayList[position]
                        .learnerProfile).centerCrop().into(holder.iv_profile)
            } else {
                holder.iv_profile!!.setImageResource(R.drawable.person_girl)
            }
            holder.personName!!.text = usersNotificationBodyItemArrayList[position].learnerName
            // Status 0 is a pending request, 1 is declined and 4 is accepted. Other codes show the
            // server's notificationMessage.
            if (usersNotificationBodyItemArrayList[position].bookingStatus == 0) {
                // For status 0 the text reads "Requested a <session time> session at <start
                // time>", built from the two booking fields.
                holder.notificationMessage!!.text = "Requested a " + usersNotificationBodyItemArrayList[position].bookingSessionTime +
                        " session" + " at " + usersNotificationBodyItemArrayList[position].bookingStartTime
            } else if (usersNotificationBodyItemArrayList[position].bookingStatus == 1) {
                holder.notificationMessage!!.text = "Declined session request"
            } else if (usersNotificationBodyItemArrayList[position].bookingStatus == 4) {
                holder.notificationMessage!!.text = "Accepted session request"
            } else {
                holder.notificationMessage!!.text = usersNotificationBodyItemArrayList[position].notificationMessage
            }

            // Hidden on every bind, so a recycled row shows the accept / reject controls only for status 0.
            holder.llCurruntNotification!!.setVisibility(View.GONE)
            // Statuses 1 to 5 leave the controls hidden from the line above; only status 0 makes
            // them visible.
            if (usersNotificationBodyItemArrayList[position].bookingStatus == 1 || usersNotificationBodyItemArrayList[position].bookingStatus == 2 || usersNotificationBodyItemArrayList[position].bookingStatus == 3 || usersNotificationBodyItemArrayList[position].bookingStatus == 4 || usersNotificationBodyItemArrayList[position].bookingStatus == 5) {
            } else if (usersNotificationBodyItemArrayList[position].bookingStatus == 0) {
                holder.llCurruntNotification!!.setVisibility(View.VISIBLE)
            }

        } else {
            // This branch sets the name, message and photo, but it does not change the visibility
            // of the accept and reject controls.
            holder.personName!!.text = usersNotificationBodyItemArrayList[position].teacherName
            holder.notificationMessage!!.text = usersNotificationBodyItemArrayList[position].notificationMessage

            if (usersNotificationBodyItemArrayList[position].teacherProfile != null) {
                Glide.with(context).load(context.getString(R.string.media_url) + usersNotificationBodyItemArrayList[position]
                        .teacherProfile).centerCrop().into(holder.iv_profile)
            } else {
                holder.iv_profile!!.setImageResource(R.drawable.person_girl)
            }
            if (usersNotificationBodyItemArrayList[position].bookingStatus == 1 || usersNotificationBodyItemArrayList[position].bookingStatus == 2 || usersNotificationBodyItemArrayList[position].bookingStatus == 3 || usersNotificationBodyItemArrayList[position].bookingStatus == 4 || usersNotificationBodyItemArrayList[position].bookingStatus == 5) {

            } else if (usersNotificationBodyItemArrayList[position].bookingStatus == 0) {
            }
        }

        // on click listener

        holder.textAccept!!.setOnClickListener {
            // Accepting sends status "4", the same code the bind step shows as "Accepted session
            // request". Both IDs are forced non-null, so a row without a booking ID or learner ID
            // throws on tap.
            onBookingUpdateInf!!.onbookingupdate(position, "4",
                    usersNotificationBodyItemArrayList[position].bookingID!!.toString(),
                    usersNotificationBodyItemArrayList[position].leasrnerID!!)
        }
        holder.textReject!!.setOnClickListener {
            // Rejecting sends status "1", which the bind step shows as "Declined session request".
            onBookingUpdateInf!!.onbookingupdate(position, "1",
                    usersNotificationBodyItemArrayList[position].bookingID!!.toString(),
                    usersNotificationBodyItemArrayList[position].leasrnerID!!)
        }
        // The notification ID is passed as it is, so the listener decides what to do with a null
        // ID.
        holder.ivDelete!!.setOnClickListener {
            onBookingUpdateInf!!.onClickDeleteNotification(usersNotificationBodyItemArrayList[position]
                    .notificationID)
        }
    }

    override fun getItemCount(): Int {
        return usersNotificationBodyItemArrayList.size
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter that created it.
     */
    inner class viewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlPersonImage: RelativeLayout
        var llCurruntNotification: LinearLayout
        var llcounterTimeDate: LinearLayout
        var personName: TextView
        var mainView: View? = null
        var notificationMessage: TextView
        var llSlideLeft: LinearLayout
        var ivDelete: ImageView
        var textReject: TextView
        var textAccept: TextView
        var iv_profile: CircleImageView

        /**
         * Each view is looked up once per inflated row and reused on every later bind of that
         * holder, so these IDs must exist in item_notification.
         */
        init {

            rlPersonImage = itemView.findViewById(R.id.rlPersonImage)
            llCurruntNotification = itemView.findViewById(R.id.llCurruntNotification)
            llcounterTimeDate = itemView.findViewById(R.id.llcounterTimeDate)
            personName = itemView.findViewById(R.id.personName)
            notificationMessage = itemView.findViewById(R.id.notificationMessage)
            llSlideLeft = itemView.findViewById(R.id.llSlideLeft)
            ivDelete = itemView.findViewById(R.id.ivDelete)
            textReject = itemView.findViewById(R.id.textReject)
            textAccept = itemView.findViewById(R.id.textAccept)
            iv_profile = itemView.findViewById(R.id.iv_profile)

        }
    }

}
