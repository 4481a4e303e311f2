package com.Alvoza.alvoza.views

import android.content.DialogInterface

internal object SettingsDialogCancelListener : DialogInterface.OnClickListener {

    /**
     * Stateless singleton; cancel() rather than dismiss() so any cancel listener runs.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
