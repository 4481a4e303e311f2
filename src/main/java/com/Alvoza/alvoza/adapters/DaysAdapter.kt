/*
 * Shows a list of days that can each be ticked, and reports which ones are ticked. Tick state
 * lives in each DaysList model's isSelected field: binding reads it and the row's click handler
 * flips it, so it survives row recycling. getSelected later scans the list to collect the ticked
 * models, and clear empties that collected list.
 */
package com.Alvoza.alvoza.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.DaysList
import java.util.ArrayList

class DaysAdapter(val context: Context,var list:ArrayList<DaysList>?):RecyclerView.Adapter<DaysAdapter.Holder>(){

    /**
     * Null until getSelected first runs, since each call to getSelected replaces it with a new
     * list. clear dereferences it with !!, so clear must come after at least one getSelected call.
     */
    var selectedDataList: ArrayList<DaysList>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
     val view=LayoutInflater.from(parent.context).inflate(R.layout.item_days,null)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        // list must be non-null by the time the RecyclerView asks for the count.
        return list!!.size
    }

    /**
     * The check background shows the model's isSelected when a row is bound and changes with it
     * in the click handler.
     */
    override fun onBindViewHolder(holder: Holder, p: Int) {
        val model = if (list!=null) list!![p] else null

        holder.itemView.findViewById<TextView>(R.id.tvDay).text=model?.day
        holder.itemView.findViewById<TextView>(R.id.tvCheck).background = ContextCompat.getDrawable(context,
            if (model?.isSelected == true) R.drawable.back_selected_day else R.drawable.back_unselected_day)

        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(!model!!.isSelected){
                    model.isSelected = true
                    holder.itemView.findViewById<TextView>(R.id.tvCheck).background =
                        ContextCompat.getDrawable(context, R.drawable.back_selected_day)
                }else{
                    model.isSelected = false
                    holder.itemView.findViewById<TextView>(R.id.tvCheck).background =
                        ContextCompat.getDrawable(context, R.drawable.back_unselected_day)
                }
            }
        })
    }

    inner class Holder(itemView: View):RecyclerView.ViewHolder(itemView){

    }

    /**
     * Returns the models whose isSelected is true, in list order. For example, ticking rows 1 and
     * 3 of seven gives a two-item list.
     */
    fun getSelected(): ArrayList<DaysList>? {
        selectedDataList = ArrayList()

        for (i in 0 until list!!.size) {
            if (list!![i].isSelected) {
                selectedDataList!!.add(
                    list!![i]
                )
            }
        }
        return selectedDataList
    }
    /**
     * Empties the last collected list in place, so any caller still holding that list sees it
     * empty. The models' isSelected flags are left unchanged.
     */
    fun clear(){
        selectedDataList!!.clear()
    }
}
