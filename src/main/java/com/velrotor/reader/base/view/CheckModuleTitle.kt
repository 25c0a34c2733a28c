/*
 * Shows a title view with the given text when the input is non-null and hides it with GONE when it
 * is null; an empty string leaves the view visible with blank text.
 */
package com.velrotor.reader.base.view

import android.view.View
import android.widget.TextView

open class CheckModuleTitle() {
    open fun check(jsonTitleInput: String?, titleTextView: TextView?) {
        if (jsonTitleInput != null) {
            titleTextView?.visibility = View.VISIBLE
            if(jsonTitleInput.length>0) {
                titleTextView?.text = jsonTitleInput
            } else {
                titleTextView?.text = ""
            }
        } else {
            titleTextView?.visibility = View.GONE
        }
    }

}
