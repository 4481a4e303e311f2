/*
 * Opens a dialog for changing the teacher's phone number and wires its close icon and submit
 * button. The number field is kept on the profile and read back by submit. Empty input shows
 * "Enter number", and an out-of-range length shows "Enter valid number"; in both cases the dialog
 * stays open. A number that passes is saved to preferences, the dialog closes, the number view is
 * updated and getTeacherUpdateProfile runs.
 */
package com.Alvoza.alvoza.views

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.Alvoza.alvoza.R

class ChangeNumberClickListener( private val profile: TeacherProfile): View.OnClickListener
{
    override fun onClick(v: View?) {
        val dialog = Dialog(v?.context!!)
        dialog.setContentView(R.layout.change_number)
        dialog.show()
        dialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        var changenumberdismiss = dialog.findViewById<ImageView>(R.id.changeNumberDismiss)
        var submitButton = dialog.findViewById<Button>(R.id.changeNumberSubmit)
        this.profile.mdialognumber = dialog.findViewById<EditText>(R.id.mdialognumber)

        changenumberdismiss.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()


            }

        })
        submitButton.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if (profile.mdialognumber?.text.toString().length == 0 ) {

                    Toast.makeText(profile, "Enter number", Toast.LENGTH_SHORT).show()

                } else {
                    // Accept 7 characters or more, at most 12 once surrounding whitespace is trimmed
                    if (profile.mdialognumber?.text.toString().length<7 || profile.mdialognumber?.text.toString().trim().length>12) {

                        // For example, "12345" (5 characters) or "1234567890123" (13 characters)
                        // ends up here, and the dialog stays open.
                        Toast.makeText(profile, "Enter valid number", Toast.LENGTH_SHORT).show()
                        return

                    }
                    // The untrimmed text is what gets saved and shown.
                    this@ChangeNumberClickListener.profile.usersharedPrefernce!!.setmobileno(profile.mdialognumber?.text.toString())
                    dialog.dismiss()
                    profile.teacherNumber!!.setText(profile.mdialognumber?.text.toString())
                    profile.getTeacherUpdateProfile()

                }
            }
        })





    }
}
