/*
 * Shared click listener whose body is empty, so taps do nothing.
 */
package com.Alvoza.alvoza.adapters

import android.view.View

internal val ChatListingAdapterTeacherEmptyClickListener = View.OnClickListener { }
