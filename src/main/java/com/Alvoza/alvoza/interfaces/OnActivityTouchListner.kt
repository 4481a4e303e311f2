/*
 * Callback that forwards a touch MotionEvent, possibly null, to a listener.
 */
package com.Alvoza.alvoza.interfaces

import android.view.MotionEvent

interface OnActivityTouchListner {
    fun getTouchCoordinates(ev: MotionEvent?)
}
