/*
 * Opens a dialog on click and fills its editable field with the stored amount. The dialog uses the
 * change_amount layout and gets a transparent window background. Its submit and dismiss views each
 * get their own listener, and both listeners are given this same dialog.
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

internal class ChangeAmountClickListener(
    private val profile: TeacherProfile
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = view.context
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.change_amount)
        dialog.show()
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        val amountText = dialog.findViewById<EditText>(R.id.mdialogamount)
        val submitButton = dialog.findViewById<TextView>(R.id.changeAmountSubmit)
        val dismissButton = dialog.findViewById<ImageView>(R.id.changeAmountDismiss)
        // The field is prefilled with "$ " before the stored value, so an amount of 25 shows as "$
        // 25", and that text is what the submit listener is handed.
        amountText.setText("$ ${profile.usersharedPrefernce!!.getamount().toString()}")

        // The submit listener gets the profile, the field and the dialog.
        submitButton.setOnClickListener(
            AmountSubmitClickListener(profile, amountText, dialog)
        )
        dismissButton.setOnClickListener(
            DialogDismissClickListener(dialog)
        )
    }
}
