package com.Alvoza.alvoza.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * A plain progress dialog: a spinner over the screen while it waits for the server.
 */
class Loader(context: Context) {
    private val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
    }

    fun isShowProgress() {
        if (!dialog.isShowing) dialog.show()
    }

    fun isDismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
