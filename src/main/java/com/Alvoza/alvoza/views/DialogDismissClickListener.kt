/*
 * Closes the dialog it was built with whenever its view is tapped.
 */
package com.Alvoza.alvoza.views

import android.app.Dialog
import android.view.View

class DialogDismissClickListener( val dialog: Dialog ):View.OnClickListener
{
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
