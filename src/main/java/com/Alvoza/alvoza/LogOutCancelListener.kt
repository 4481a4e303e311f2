/*
 * Dialog click listener that cancels the dialog, which also fires its cancel listener.
 */
package com.Alvoza.alvoza

import android.content.DialogInterface

internal object LogOutCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
