/*
 * Shows a short error toast when Dexter reports a failure while requesting the chat screen's
 * permissions.
 */
package com.Alvoza.alvoza.newchatcall

import android.widget.Toast

import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener

class NewChatPermissionErrorListener(val listener: NewChatClickListener) : PermissionRequestErrorListener {
    override fun onError(error: DexterError?) {
        Toast.makeText(
            listener?.activity?.baseContext,
            "Error occurred! ",
            Toast.LENGTH_SHORT
        ).show()
    }
}
