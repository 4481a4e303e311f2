/*
 * Shows a cancelable dialog of experience choices, without a title, built from the profile
 * activity. Done copies the checked button's text into the profile's experience view. It then
 * closes the dialog and calls getTeacherUpdateLangUpdate.
 */
package com.Alvoza.alvoza.views

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.Alvoza.alvoza.R

class ExperienceClickListener( val profile: TeacherProfile ):View.OnClickListener
{

    override fun onClick(view: View?) {
        val dialog = Dialog(profile)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        // Tapping outside or pressing back closes it without touching the experience view.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.dialog_experience)

        val tvDoneExperience = dialog.findViewById<TextView>(R.id.tvDoneExperience)
        val group = dialog.findViewById<RadioGroup>(R.id.radioGroupExperience)
        // The teacher's current experience is checked, so Done without a change keeps it.
        for (i in 0 until group.childCount) (group.getChildAt(i) as RadioButton).apply { isChecked = text.toString() == profile.teacherExperience?.text.toString() }
        tvDoneExperience.setOnClickListener {
            val selectedId = group.checkedRadioButtonId
            val radio = dialog.findViewById<RadioButton>(selectedId)
            profile.teacherExperience?.setText(radio.text.toString())
            dialog.dismiss()
            // Called only after the view already holds the new text.
            profile.getTeacherUpdateLangUpdate()
        }
        dialog.show()

    }

}
