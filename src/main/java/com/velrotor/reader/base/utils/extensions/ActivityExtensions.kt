/*
 * Extension that asks the input method service to hide the soft keyboard for this activity's
 * window.
 */
package com.velrotor.reader.base.utils.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard of this activity.
 */
fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // currentFocus is null when no view has focus; a new View is used then, so the call still has
    // a view to take the token from.
    val view = currentFocus ?: View(this)
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}
