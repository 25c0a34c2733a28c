/*
 * Drives page visibility from the fragment lifecycle.
 */
package com.velrotor.reader.base.fragment

import androidx.fragment.app.Fragment

/**
 * Base of a page shown in the spread (e-paper) pager. [getItemId] gives the page's stable pager
 * id; [onVisibilityChanged] tells the page when it becomes the shown page of the pager (it is
 * resumed) and when it stops being it.
 */
abstract class AbstractSpreadFragment : Fragment() {

    abstract fun getItemId(): Int

    abstract fun onVisibilityChanged(isVisible: Boolean)

    override fun onResume() {
        super.onResume()
        onVisibilityChanged(true)
    }

    override fun onPause() {
        // Reported before super.onPause(), so the page handles being hidden while it is still
        // resumed. onResume reports visibility only after super.onResume() has run.
        onVisibilityChanged(false)
        super.onPause()
    }
}
