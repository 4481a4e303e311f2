/*
 * Hides the soft keyboard whenever the attached view is touched, using that view's window token.
 */
package com.Alvoza.alvoza.newchatcall

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

internal class HideKeyboardOnTouchListener(var context: Context) :
    View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false
    }
}
