/*
 * Lists teachers from a search. allTeachers is never changed and stays the source for filtering.
 * The teachers field is what is drawn, and the filter swaps it for a matching subset. Each bound
 * row forwards a tap to the host through AvailableTeacherView.
 */
package com.Alvoza.alvoza.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.searchteacher.SearchTeacherBodyItem
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.Locale

/**
 * The teachers a search found, one row each; a tap reports the teacher's id, and the filter narrows
 * the rows by name.
 */
class AdapterAvailableTeacher(
    private val context: Context,
    private val allTeachers: ArrayList<SearchTeacherBodyItem>,
    private val view: AvailableTeacherView
) : RecyclerView.Adapter<AdapterAvailableTeacher.ViewHolder>(), Filterable {

    /**
     * Implemented by the hosting screen; the id passed on may be null.
     */
    interface AvailableTeacherView {
        fun onClickTeacherSelect(teacherId: Int?)
    }

    /**
     * Starts as the full list, and after filtering holds only the matches.
     */
    private var teachers: List<SearchTeacherBodyItem> = allTeachers

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_available_teacher, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = teachers[position]
        holder.name.text = model.name
        holder.language.text = model.language
        // For example, amount 20 shows as "$20/30 min".
        holder.amount.text = "$" + model.amount + "/30 min"
        // One decimal in the device locale: 4.56 shows as "4.6" (or "4,6"), and a null rating as
        // 0.0.
        holder.rating.text = String.format(Locale.getDefault(), "%.1f", model.totalRating ?: 0.0)
        // The stored path is relative and is joined to the media_url setting; a null path gives
        // Glide a null model, and the placeholder stays.
        Glide.with(context).load(model.profileImage?.let { context.getString(R.string.media_url) + it }).placeholder(R.drawable.person_girl)
            .centerCrop().into(holder.image)
        holder.itemView.setOnClickListener { view.onClickTeacherSelect(model.id) }
    }

    override fun getItemCount(): Int = teachers.size

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Both sides are lowercased in the device locale, so matching ignores case; empty text
            // matches every name, since contains("") is true.
            val text = constraint.toString().lowercase(Locale.getDefault())
            return FilterResults().apply {
                // A null name counts as empty, so it matches only empty text.
                values = allTeachers.filter { it.name.orEmpty().lowercase(Locale.getDefault()).contains(text) }
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Runs on the main thread; the matches replace the drawn list and every row is
            // rebound.
            teachers = results.values as List<SearchTeacherBodyItem>
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: CircleImageView = itemView.findViewById(R.id.ivTeacher)
        val name: TextView = itemView.findViewById(R.id.tvTeacherName)
        val language: TextView = itemView.findViewById(R.id.tvTeacherLanguage)
        val amount: TextView = itemView.findViewById(R.id.tvTeacherAmount)
        val rating: TextView = itemView.findViewById(R.id.tvTeacherRating)
    }
}
