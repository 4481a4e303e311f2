/*
 * RecyclerView adapter that shows learner history entries as cards built from the item_persons
 * layout, one per element of learnerHistoryBodyItemArrayList. onCreateViewHolder inflates a row
 * and wraps it in a ViewHolder, which looks up all child views once; onBindViewHolder then fills
 * those views from the list element at the given position. The list is a public var read directly
 * by binding and counting, so changes to it only appear after RecyclerView is told to rebind.
 */
package com.Alvoza.alvoza.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.learnerhistory.LearnerHistoryBodyItem
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.DateHelper
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class AdapterHistory(
    private val context: Context,
    var learnerHistoryBodyItemArrayList: ArrayList<LearnerHistoryBodyItem>
): RecyclerView.Adapter<AdapterHistory.ViewHolder>() {
    /**
     * Stays null until the first view holder is created, then holds the shared instance.
     */
    var usersharedPrefernce: UsersharedPrefernce? =
        null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Reassigned on every holder creation, so it always points at the current getInstance
        // result.
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        val inflater = LayoutInflater.from(context)
        // The parent is passed so the row gets layout params from its root, and attachToRoot is
        // false because RecyclerView attaches the view itself.
        val listItem: View = inflater.inflate(R.layout.item_persons, parent, false)
        return ViewHolder(listItem)
    }

    /**
     * Copies every field of the element at position into the holder. Status codes "1" to "8" map
     * to labels; any other value leaves textStatus unchanged, so a recycled holder keeps the label
     * of the row it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.personName.text = learnerHistoryBodyItemArrayList[position].name
        // A paymentAmount of 25 shows as "$ 25".
        holder.paymentamount.text = "$ " + learnerHistoryBodyItemArrayList[position].paymentAmount
        holder.ratingstar.text = learnerHistoryBodyItemArrayList[position].rating.toString()
        holder.time.text = learnerHistoryBodyItemArrayList[position].sessionTime
        holder.endTime.text = learnerHistoryBodyItemArrayList[position].endSession
        // The raw createdAt value is formatted by DateHelper before display.
        holder.date.text = DateHelper.getDate(learnerHistoryBodyItemArrayList[position].createdAt)
        // The full image address is the media_url string resource followed by the item's
        // profileImage path, and centerCrop fills the circular view.
        Glide.with(context).load(context.getString(R.string.media_url) + learnerHistoryBodyItemArrayList[position].profileImage).centerCrop()
            .into(holder.profile)
        // Map the session status code to its label
        when (learnerHistoryBodyItemArrayList[position].status) {
            "1" -> holder.textStatus.text = "Rejected"
            "2" -> holder.textStatus.text = "Ready"
            "3" -> holder.textStatus.text = "Upcoming"
            "4" -> holder.textStatus.text = "Pay"
            "5" -> holder.textStatus.text = "Ongoing"
            "6" -> holder.textStatus.text = "Completed"
            "7" -> holder.textStatus.text = "Expired"
            "8" -> holder.textStatus.text = "Waiting"
        }
    }

    override fun getItemCount(): Int {
        // Matches the list size, so positions passed to onBindViewHolder run from 0 to size minus
        // 1.
        return  learnerHistoryBodyItemArrayList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlPersonImage: RelativeLayout
        var personName: TextView
        var llDateTime: LinearLayout
        var textStatus: TextView
        var textCounter: TextView
        var view: View
        var mainView: View

        var cardView: CardView
        var time: TextView
        var profile: CircleImageView
        var paymentamount: TextView
        var endTime: TextView
        var date: TextView
        var nobookingyet: TextView
        var bookedlayout: LinearLayout
        var ratingstar: TextView

        /**
         * Each id must exist in item_persons; a missing one makes findViewById return null, and
         * assigning that to these non-null fields throws.
         */
        init {
            rlPersonImage = itemView.findViewById(R.id.rlPersonImage)
            personName = itemView.findViewById(R.id.personName)
            llDateTime = itemView.findViewById(R.id.llDateTime)
            textStatus = itemView.findViewById(R.id.textStatus)
            textCounter = itemView.findViewById(R.id.textCounter)
            view = itemView.findViewById(R.id.view)
            mainView = itemView.findViewById(R.id.mainView)
            cardView = itemView.findViewById(R.id.cardView)
            time = itemView.findViewById(R.id.time)
            paymentamount = itemView.findViewById(R.id.paymentamount)
            profile = itemView.findViewById(R.id.iv_profile)
            endTime = itemView.findViewById(R.id.endTime)
            date = itemView.findViewById(R.id.date)
            nobookingyet = itemView.findViewById(R.id.nobookingyet)
            bookedlayout = itemView.findViewById(R.id.bookedlayout)
            ratingstar = itemView.findViewById(R.id.ratingstar)
        }
    }
}
