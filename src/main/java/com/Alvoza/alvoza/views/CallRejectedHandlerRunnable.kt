/*
 * Closes the chat screen once a call is rejected. It calls leave and then dispose on the
 * activity's view, and clears the view so a repeat run skips that teardown. It then shows a toast,
 * opens HomeActivity and finishes ChatActivity.
 */
package com.Alvoza.alvoza.views

import android.content.Intent
import android.widget.Toast

import com.Alvoza.alvoza.HomeActivity

class CallRejectedHandlerRunnable(private val handler: CallRejectedHandler) : Runnable{
    override fun run() {

        if (handler.activity.view != null) {
            handler.activity.view!!.leave()
            handler.activity.view!!.dispose()
            handler.activity.view = null
        }

        Toast.makeText(handler.activity, "Call Rejected", Toast.LENGTH_SHORT).show()
        handler.activity.startActivity(Intent(handler.activity, HomeActivity::class.java))
        handler.activity.finish()
    }

}
