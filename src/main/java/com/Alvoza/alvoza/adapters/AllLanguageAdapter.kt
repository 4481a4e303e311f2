/*
 * Supplies a spinner with one text row per language, taking the label from each item's language
 * field.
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

class AllLanguageAdapter(var context: Context, var body: ArrayList<AllLanguagModel>) : BaseAdapter() {
    private var inflter: LayoutInflater? = LayoutInflater.from(context)

    override fun getCount(): Int = body.size

    override fun getItem(i: Int) = body[i]

    /**
     * The position is used as the id, so ids follow list order rather than the items.
     */
    override fun getItemId(i: Int) = i.toLong()

    /**
     * Each call inflates spinner_item and writes the language into its text1 view. A missing text1
     * view throws.
     */
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup) = inflter!!.inflate(R.layout.spinner_item, null)?.apply {
        findViewById<TextView>(R.id.text1)!!.apply {
            text = body[i].language
        }
    }?: throw NullPointerException()
}
