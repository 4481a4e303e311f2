/*
 * Opens a dialog for changing the password and stores its old, new and confirm fields on the
 * profile. Submit compares only the new and confirm fields. A mismatch sets an error on the
 * confirm field and keeps the dialog open. A match calls getPasswordChange and then closes the
 * dialog. The close icon dismisses the dialog without any change.
 */
package com.Alvoza.alvoza.views

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.Alvoza.alvoza.R

class ChangePasswordClickListener( private val profile: TeacherProfile ):View.OnClickListener {
    override fun onClick(v: View?) {
        var dialog = Dialog(v?.context!!)
        dialog.setContentView(R.layout.change_password)
        dialog.show()
        dialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        var dismiss = dialog.findViewById<View>(R.id.changePasswordDismiss)
        profile.oldpassword = dialog.findViewById(R.id.oldPassword)
        profile.newpassword = dialog.findViewById(R.id.newPassword)
        profile.confirmnewpassword = dialog.findViewById(R.id.confirmNewPassword)

        var submitButton = dialog.findViewById<TextView>(R.id.passwordSubmitButton)
        submitButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Two empty fields count as equal, and the old password field is not read here.
                if (profile.newpassword?.text.toString() != profile.confirmnewpassword?.text.toString()) {
                    profile.confirmnewpassword?.setError("password is not same")


                }
                else {
                    // getPasswordChange runs before dismiss, while the dialog's fields are still
                    // on screen.
                    profile.getPasswordChange()
                    dialog.dismiss()
                }
            }

        })

        dismiss.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })

    }
}
