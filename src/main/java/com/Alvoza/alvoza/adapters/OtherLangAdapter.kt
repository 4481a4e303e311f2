/*
 * Lists language names as clickable rows and reports the tapped name to the Listener given at
 * construction. getFilter narrows the shown rows by a case-insensitive substring match. The first
 * filtering keeps the current list as orig, each later filtering searches orig, and publishing
 * swaps the result into list and redraws every row.
 */
package com.Alvoza.alvoza.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter

import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.alllanguage.AllLanguagModel

import kotlinx.android.synthetic.main.language_item.view.*

import java.util.ArrayList

class OtherLangAdapter(val context:Context, var list: ArrayList<AllLanguagModel>?,val listener: Listener) : RecyclerView.Adapter<OtherLangAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        var view:View= LayoutInflater.from(parent.context).inflate(R.layout.language_item,null)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        var  model= list?.get(position)
        holder.itemView.tvLang.text=model?.language
        // The listener captures this position's model, so each rebind replaces it with the model
        // now shown.
        holder.itemView.tvLang.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onClickOtherLanguage(model?.language)

            }
        })

    }


    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }


    interface Listener {
        fun onClickOtherLanguage(language: String?)
    }

    /**
     * The full list, captured on the first filter run and unset until then; later filters search
     * it rather than the narrowed list.
     */
    private var orig: ArrayList<AllLanguagModel>? = null

    fun getFilter(): Filter {
        return object : Filter() {
            protected override fun performFiltering(constraint: CharSequence): Filter.FilterResults? {
                val results: Filter.FilterResults = Filter.FilterResults()
                val filteredArrList: ArrayList<AllLanguagModel?>? = ArrayList<AllLanguagModel?>()
                if (orig == null) {
                    orig = list
                }

                if (orig != null && orig!!.size > 0) {
                    for (g: AllLanguagModel in orig!!) {
                        // Both sides are upper-cased, so "en" matches "English" because "ENGLISH"
                        // contains "EN"; each language must be non-null.
                        if (g.language?.toUpperCase()!!
                                .contains(constraint.toString().toUpperCase())
                        ) {
                            filteredArrList!!.add(g)
                        }
                    }
                }
                results.values = filteredArrList
                return results
            }

            override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
                // Replaces the shown list with the filtered copy, while orig still holds the full
                // list for the next query.
                list = results.values as ArrayList<AllLanguagModel>
                notifyDataSetChanged()
            }
        }
    }



}
