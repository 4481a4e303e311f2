/*
 * Binds each language model in the list to a row whose radio button shows the language name and
 * whose tvCheckLanguage background shows the model's isSelected flag. The adapter only reads that
 * flag, so selection changes must be made in the list before the rows are rebound.
 */
package com.Alvoza.alvoza.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.alllanguage.AllLanguagModel

import kotlinx.android.synthetic.main.item_language.view.*

import java.util.ArrayList

class LanguageAdapter(val context: Context, var list: ArrayList<AllLanguagModel>?) : RecyclerView.Adapter<LanguageAdapter.Holder>(){
   private var lastCheckedRB: RadioButton?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        var view:View= LayoutInflater.from(parent.context).inflate(R.layout.item_language,null)
        return Holder(view)
    }

    /**
     * The list must be non-null by the time the view asks for a count, and the count is its size.
     */
    override fun getItemCount(): Int {
        return list!!.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        var  model= list?.get(position)
        holder.itemView.radioButton.text=model?.language

        // isSelected must be non-null. Each bind shows the background for its value and leaves
        // the value as it is, so rebinding the same row keeps its state.
        if (model!!.isSelected!!)
        {
            holder.itemView.tvCheckLanguage.background=ContextCompat.getDrawable(context, R.drawable.back_selected_day)

        }
        else
        {
            holder.itemView.tvCheckLanguage.background=ContextCompat.getDrawable(context, R.drawable.back_unselected_day)

        }





    }

    /**
     * Falls back to the default, so every row shares one view type and one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }



    /**
     * Holds no references, and binding reaches the row's views through itemView.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }
}
