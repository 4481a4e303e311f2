/*
 * Callback that passes a chosen image's file path, which may be null.
 */
package com.Alvoza.alvoza.interfaces

interface Interface_ImageChooser {

    fun OnSelectedImage(file:String?)
}
