/*
 * No-op dialog click listener, shared as a single object instance.
 */
package com.Alvoza.alvoza

import android.content.DialogInterface

internal object AlertBoxDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {}
}
