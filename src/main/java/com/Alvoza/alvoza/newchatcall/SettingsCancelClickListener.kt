/*
 * Shared dialog button handler that cancels whichever dialog it was clicked in.
 */
package com.Alvoza.alvoza.newchatcall

import android.content.DialogInterface

object SettingsCancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        dialog!!.cancel()
    }
}
