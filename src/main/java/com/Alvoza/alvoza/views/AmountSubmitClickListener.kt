/*
 * Validates and saves the amount typed into a dialog: empty input only sets an error on the field;
 * otherwise the amount is stored, shown with a dollar prefix and followed by getAmountChange.
 */
package com.Alvoza.alvoza.views

import android.app.Dialog
import android.view.View
import android.widget.EditText

class AmountSubmitClickListener( val profile: TeacherProfile, val mdialogAmount: EditText, val dialog: Dialog ): View.OnClickListener
{

    override fun onClick(view: View?) {
        if (mdialogAmount.text.toString().length == 0) {
            mdialogAmount.setError("please enter amount")
        }
        else{
            // Every dollar sign is dropped, so "$25" is stored as "25".
            val amount = mdialogAmount.text.toString().replace("$", "")
            profile.usersharedPrefernce!!.setamount(amount)
            dialog.dismiss()
            profile.teacherAmount!!.setText("$ "+profile.usersharedPrefernce!!.getamount().toString())
            profile.getAmountChange()
        }
    }

}
