/*
 * Lets the teacher pick available days from a dialog and saves the picks on the profile. On each
 * click it rebuilds the profile's day list, shows that list through a DaysAdapter in a
 * RecyclerView, and waits for Done. Done reads the adapter's selection and joins it into one
 * string. It writes that string to the days text view and to teacherAvailableDays, then calls
 * getTeacherUpdateLangUpdate. This class owns no state of its own: the list, the adapter and the
 * joined string all live in fields of the profile.
 */
package com.Alvoza.alvoza.views

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.adapters.DaysAdapter
import com.Alvoza.alvoza.model.DaysList

internal class SelectDaysClickListener(
    private val profile: TeacherProfile
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A fresh list is made on every click, so picks from an earlier dialog are not carried
        // into the new adapter.
        profile.daysList = ArrayList<DaysList>()

        profile.daysList?.clear()

        // Index 0 through 6 maps in order to Monday through Sunday, so the list keeps week order.
        // daysModel is replaced on every pass, so after the loop it holds the Sunday entry.
        for (i in 0..6) {
            profile.daysModel = DaysList()

            when (i) {
                0 -> profile.daysModel!!.day = "Monday"
                1 -> profile.daysModel!!.day = "Tuesday"
                2 -> profile.daysModel!!.day = "Wednesday"
                3 -> profile.daysModel!!.day = "Thursday"
                4 -> profile.daysModel!!.day = "Friday"
                5 -> profile.daysModel!!.day = "Saturday"
                6 -> profile.daysModel!!.day = "Sunday"

            }
            profile.daysList!!.add(profile.daysModel!!)
        }

        val dialog = Dialog(profile)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)

        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.select_days_dialog)

        profile.daysAdapter =
            DaysAdapter(
                profile,
                profile.daysList
            )

        val daysRecycler = dialog.findViewById(R.id.rvDays) as RecyclerView
        daysRecycler.adapter = profile.daysAdapter
        dialog.show()

        val tvDone = dialog.findViewById(R.id.tvDone) as TextView

        tvDone.setOnClickListener(View.OnClickListener {

                // Done does nothing but warn while the selection is empty. getSelected() must not
                // return null here, or the !! throws.
                if (profile.daysAdapter!!.getSelected()!!.size > 0) {
                    for (i in 0 until profile.daysAdapter?.getSelected()?.size!!) {
                        profile.commaSeperatedDays =
                            profile.daysAdapter!!.getSelected()!!.joinToString(transform = { it.day.toString() })
                    }

                    // joinToString uses ", " as its separator, so Monday and Friday give "Monday,
                    // Friday", and removing spaces turns that into "Monday,Friday".
                    profile.findViewById<TextView>(R.id.tvDaysTeacher).text =
                        profile.commaSeperatedDays.replace(" ", "")

                    profile.teacherAvailableDays =
                        profile.commaSeperatedDays.replace(" ", "")

                    // The profile field is set before this call and the dialog is closed only
                    // after it.
                    profile.getTeacherUpdateLangUpdate()
                    dialog.dismiss()
                } else {
                    // With nothing selected, a toast is shown and the dialog stays open.
                    Toast.makeText(
                        profile,
                        "Select days",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }
}
