/*
 * Shows a list of feedback entries, one row per item, each with a reviewer name, message, rating,
 * date, time and profile picture. onCreateViewHolder inflates the row layout, and ViewHolder looks
 * up its views once. onBindViewHolder then fills those views from the item at the given position.
 * The date and time both come from the same feedbackTimeing value, and the picture is fetched
 * through Glide.
 */
package com.Alvoza.alvoza.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.teacherdetails.TeacherDetailsBodyItem
import com.Alvoza.alvoza.sharedpreferences.UsersharedPrefernce
import com.Alvoza.alvoza.utils.DateHelper
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

/**
 * The row count and every bind read whichever list teacherDetailsBodyItemArrayList holds at the
 * moment of the call.
 */
class AdapterTeacherDetailProfile(
    private val context: Context,
    var teacherDetailsBodyItemArrayList: ArrayList<TeacherDetailsBodyItem>
) : RecyclerView.Adapter<AdapterTeacherDetailProfile.ViewHolder>() {

    var usersharedPrefernce: UsersharedPrefernce? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        usersharedPrefernce = UsersharedPrefernce.getInstance()
        // Inflating with the parent but attachToRoot false applies the parent's layout params,
        // while leaving RecyclerView to attach the row itself.
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_teacher_detail, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // DateHelper splits the one feedbackTimeing value into a date line here and a time line
        // two lines below.
        holder.teacherDetailDate.text = DateHelper.getDate(teacherDetailsBodyItemArrayList[position].feedbackTimeing)
        holder.teacherdetailName.text = teacherDetailsBodyItemArrayList[position].name
        holder.teacherDetailTime.text = DateHelper.getTime(teacherDetailsBodyItemArrayList[position].feedbackTimeing)
        holder.tvFeedback.text = teacherDetailsBodyItemArrayList[position].feedbackMessage
        holder.tvRating.text = teacherDetailsBodyItemArrayList[position].feedbackRating

        // The image address is the media_url string resource with profileImage appended. The
        // person_girl drawable shows until the load finishes, and centerCrop fills the circular
        // view.
        Glide.with(context).load(context.getString(R.string.media_url) + teacherDetailsBodyItemArrayList[position].profileImage).placeholder(R.drawable.person_girl)
            .centerCrop()
            .into(holder.teacherDetailImage)

    }

    override fun getItemCount(): Int = teacherDetailsBodyItemArrayList.size

    /**
     * Each view is found once when the holder is created, so rebinding a recycled row only sets
     * values.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var teacherDetailImage: CircleImageView = itemView.findViewById(R.id.teacherdetailImage)
        var teacherdetailName: TextView = itemView.findViewById(R.id.teacherdetailName)
        var teacherDetailDate: TextView = itemView.findViewById(R.id.teacherdetailDate)
        var teacherDetailTime: TextView = itemView.findViewById(R.id.teacherdetailTime)
        var tvFeedback: TextView = itemView.findViewById(R.id.tvFeedback)
        var tvRating: TextView = itemView.findViewById(R.id.tvRating)
    }
}
