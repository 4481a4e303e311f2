/*
 * Acts on Dexter's permission results for the chat attachment flow. The picture dialog opens only
 * when every permission is granted, and the settings dialog opens when any permission is
 * permanently denied.
 */
package com.Alvoza.alvoza.newchatcall

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class NewChatPermissionsListener(val listener: NewChatClickListener) : MultiplePermissionsListener {
    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        // check if all permissions are granted
        if (report.areAllPermissionsGranted()) {
            listener.activity?.showPictureDialog()
        }
        // check for permanent denial of any permission
        if (report.isAnyPermissionPermanentlyDenied()) {
            listener.activity?.showSettingsDialog()
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>,
        token: PermissionToken
    ) {
        // Continues straight to the system request without showing a rationale first.
        token.continuePermissionRequest()
    }
}
