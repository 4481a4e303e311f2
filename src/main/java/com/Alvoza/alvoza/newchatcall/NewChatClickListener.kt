/*
 * On click, hides the attachment options and asks Dexter for storage and camera permissions on the
 * calling thread. Results go to NewChatPermissionsListener and request errors go to
 * NewChatPermissionErrorListener.
 */
package com.Alvoza.alvoza.newchatcall

import android.Manifest
import android.view.View

import com.karumi.dexter.Dexter

class NewChatClickListener(val activity: NewChatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.audioRecordView!!.hideAttachmentOptionView()
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .withListener(NewChatPermissionsListener(this))
            .withErrorListener(NewChatPermissionErrorListener(this))
            .onSameThread().check()
    }
}
