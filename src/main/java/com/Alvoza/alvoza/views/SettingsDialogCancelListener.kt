package com.Alvoza.alvoza.views

import android.content.DialogInterface

/**
 * Stateless singleton; cancel() rather than dismiss() so any cancel listener runs.
 * which is ignored, so any button cancels the dialog and fires its cancel listener.
 */
object SettingsDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
