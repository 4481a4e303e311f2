/*
 * Callback for an image chooser click that passes an image path and the clicked view.
 */
package com.Alvoza.alvoza.interfaces

import android.view.View

interface onClickImageChooserInterface {

    fun onClickImageChooser(imagepath:String?,view: View?)
}
