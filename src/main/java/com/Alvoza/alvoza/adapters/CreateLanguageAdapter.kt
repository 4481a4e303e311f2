/*
 * Feeds a list of language models to a spinner-style AdapterView, with each row showing one
 * model's language text in a single TextView.
 */
package com.Alvoza.alvoza.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.model.alllanguage.AllLanguagModel
import java.util.ArrayList

class CreateLanguageAdapter(
    var context: Context,
    var body: ArrayList<AllLanguagModel>
) : BaseAdapter() {

    private var inflter: LayoutInflater? = null

    init {
        inflter = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return body.size
    }

    override fun getItem(i: Int): Any {
        return body[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * Keeps BaseAdapter's default, which builds each drop-down row through getView, so the open
     * list uses the same layout as the closed spinner.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return super.getDropDownView(position, convertView, parent)
    }

    /**
     * Inflates a new row on every call instead of reusing the passed-in view. Because it inflates
     * with no parent, the root layout params of the layout file are not applied.
     */
    override fun getView(i: Int, view: View?, viewgroup: ViewGroup): View {
        val view: View? = inflter?.inflate(R.layout.spinner_item_create_lang, null)

        val languageText = view!!.findViewById<TextView>(R.id.text1)

        languageText.text = body[i].language

        return view
    }
}
