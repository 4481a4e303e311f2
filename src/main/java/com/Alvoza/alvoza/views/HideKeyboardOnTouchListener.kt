package com.Alvoza.alvoza.views

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

class HideKeyboardOnTouchListener  // the context is passed in
    (// context of activity
    private val context: Context
) : View.OnTouchListener {
    // hides keyboard when the view is touched
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // get the InputMethodManager service
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // hide the keyboard
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // Returning false leaves the touch unconsumed so the view still gets it; HIDE_NOT_ALWAYS
        // keeps a keyboard shown with SHOW_FORCED open.
        return false
    }

}
