/*
 * Opens a dialog for editing the teacher's name, after first resetting the profile's name view to
 * the stored name. Submit checks the typed text in order. Empty text shows "Enter Name"; fewer
 * than two characters, or any dot, shows "Enter valid Name" and keeps the dialog open. Otherwise
 * the dialog closes, and the name is saved to preferences, copied into both name views and sent on
 * through getTeacherUpdateProfile. The close icon dismisses the dialog without saving.
 */
package com.Alvoza.alvoza.views

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.Alvoza.alvoza.R

class ChangeNameClickListener( val profile: TeacherProfile ) : View.OnClickListener
{

    override fun onClick(view: View?) {
        var dialog = Dialog(view?.context!!)
        dialog.setContentView(R.layout.change_name)
        dialog.show()
        dialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Refreshes the name view from preferences each time the dialog opens.
        this.profile.teacherName!!.text = profile.usersharedPrefernce!!.getname()
        this.profile.mdialogname = dialog.findViewById<EditText>(R.id.mdialogname)
        var submitButton = dialog.findViewById<TextView>(R.id.changenamesubmit)

        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {


                if (profile.mdialogname?.text.toString().length == 0 ) {

                    Toast.makeText(profile, "Enter Name", Toast.LENGTH_SHORT).show()

                } else {
                    // A single character such as "A" stops here; "Al" passes on.
                    if (profile.mdialogname?.text.toString().length<2) {

                        Toast.makeText(profile, "Enter valid Name", Toast.LENGTH_SHORT).show()
                        return

                    }
                    // A dot anywhere, as in "J. Smith", is rejected.
                    if( profile.mdialogname?.text.toString().contains(".") ) {
                        Toast.makeText(profile, "Enter valid Name", Toast.LENGTH_SHORT).show()
                        return
                    }

                    dialog.dismiss()

                    // Logs the name held before it is overwritten below.
                    Log.d("asfgsa", "dfafsadf"+profile.usersharedPrefernce!!.getname().toString())
                    // getTeacherUpdateProfile is called after the new name is stored and shown.
                    profile.usersharedPrefernce!!.setname(profile.mdialogname?.text.toString())
                    profile.teacherName!!.setText(profile.mdialogname?.text.toString())
                    profile.teacherHeaderName!!.setText(profile.mdialogname?.text.toString())
                    profile.getTeacherUpdateProfile()

                }

            }

        }
        )
        var dismiss = dialog.findViewById<ImageView>(R.id.changeNameDismiss)
        dismiss.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })


    }
}
