/*
 * Opens a dialog with a transparent background for editing the teacher level, and wires its submit
 * and close controls. The dialog's field is stored on the profile, and the submit handler reads it
 * from there. Empty input gets an error and the dialog stays open. Otherwise the number is saved
 * to preferences, the dialog closes, the saved level is shown and getTeacherUpdateProfile runs.
 */
package com.Alvoza.alvoza.views

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.Alvoza.alvoza.R

class ChangeLevelClickListener( val profile: TeacherProfile ):View.OnClickListener
{

    override fun onClick(view: View?) {
        var dialog = Dialog(view?.context!!)
        dialog.setContentView(R.layout.change_level)
        dialog.show()
        dialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The field is kept on the profile, where the submit handler below reads it back.
        profile.mdialoglevel = dialog.findViewById<EditText>(R.id.mdialoglevel)
        var submitButton = dialog.findViewById<TextView>(R.id.changeLevelSubmit)

        submitButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (profile.mdialoglevel?.text.toString().length == 0) {
                    profile.mdialoglevel?.setError("please enter level")
                }
                else{
                    profile.usersharedPrefernce!!.setlevel(profile.mdialoglevel?.text.toString().toInt())
                    dialog.dismiss()
                    // The level shown is read back from preferences, not from the field, so it
                    // matches what was stored.
                    profile.teacherLevel!!.setText(profile.usersharedPrefernce!!.getlevel().toString())
                    profile.getTeacherUpdateProfile()
                }
            }

        })
        var dismiss = dialog.findViewById<ImageView>(R.id.changeLevelDismiss)
        dismiss.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                dialog.dismiss()
            }

        })
    }

}
