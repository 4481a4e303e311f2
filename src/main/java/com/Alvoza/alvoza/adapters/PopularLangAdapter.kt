/*
 * Shows language names in a RecyclerView and reports a tapped name through Listener. Rows are
 * bound from list, which the filter from getFilter replaces with a filtered copy. The first
 * filtering run saves the unfiltered list in orig, so every later query searches that full set.
 */
package com.Alvoza.alvoza.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.alllanguage.AllLanguagModel
import java.util.Locale

class PopularLangAdapter(
        val context: Context, var list: ArrayList<AllLanguagModel>?,
        val listenr: PopularLangAdapter.Listener
) : RecyclerView.Adapter<PopularLangAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularLangAdapter.Holder {

        val v  = LayoutInflater.from(parent.context).inflate(R.layout.language_item,null)
        return Holder(v)
    }

    override fun onBindViewHolder(holder: PopularLangAdapter.Holder, position: Int) {

                val model = list?.get(position)

        holder.itemView.findViewById<TextView>(R.id.tvLang).text = model?.language

        // The listener captures the model bound at this position, so a tap reports that row's
        // language even after filtering.
        holder.itemView.findViewById<TextView>(R.id.tvLang).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listenr.onClickPopLanguage(model?.language)
            }
        })
    }

    /**
     * A null list makes this throw rather than report zero rows, so list must be set before the
     * adapter is attached.
     */
    override fun getItemCount(): Int = list?.size ?: throw  NullPointerException()

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

   interface Listener{
        fun onClickPopLanguage(language: String?)
    }

    //Filter
    private var orig: ArrayList<AllLanguagModel>? = null

    fun getFilter(): Filter {
        return object : Filter() {

            /**
             * Filter calls this on the main thread after performFiltering; replacing list and
             * notifying redraws all rows from the filtered copy.
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {

                list = results.values as ArrayList<AllLanguagModel>
                notifyDataSetChanged()
            }

            /**
             * Filter runs this off the main thread.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {


                val results = Filter.FilterResults()
                val list: ArrayList<AllLanguagModel> = arrayListOf<AllLanguagModel>()
                // orig is filled only on the first call, so each query is matched against the
                // original entries and not against the previous result.
                if (orig == null)
                    orig = this@PopularLangAdapter.list
                if (orig != null && orig!!.size > 0) {
                    for (g in orig!!) {
                        // The match is a case-insensitive substring test in the default locale:
                        // with constraint "sh", ENGLISH and SPANISH both contain SH and are kept.
                        // An empty constraint keeps every entry.
                        if (g.language?.uppercase(Locale.getDefault())?.contains(
                                constraint.toString().uppercase(
                                    Locale.getDefault()
                                )
                            )!!
                        )
                            list.add(g)
                    }
                }
                results.values = list
                return results
            }
        }
    }
}
