/*
 * Builds the code-entry form as a vertical layout holding an input and a login button. A click
 * trims the input, disables the button and runs the suspend validate lambda in the fragment view's
 * lifecycle scope. store runs only when the response grants access, and the hosting activity then
 * finishes with RESULT_OK; any other outcome shows an error dialog.
 */
package com.velrotor.reader.ui

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope

import com.velrotor.reader.R
import com.velrotor.reader.base.BaseFragment
import com.velrotor.reader.base.authenticate.ValidateUserResponse

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * The form of the login tabs that take one code (subscription number, voucher): the code is
 * checked with [validate]; when the server grants access it is stored with [store] and the login
 * screen closes, otherwise the server's message is shown.
 */
internal fun BaseFragment.codeLoginForm(
    hint: String,
    validate: suspend (String) -> ValidateUserResponse?,
    store: (String) -> Unit
): View {
    val context = requireContext()
    // The padding is 16 dp converted to pixels, so a density of 2.0 gives 32 px on every side.
    val padding = (16 * resources.displayMetrics.density).toInt()
    val input = EditText(context).apply { this.hint = hint }
    val button = Button(context).apply { text = appResources.getString(R.string.login) }
    button.setOnClickListener {
        val code = input.text.toString().trim()
        // The button stays disabled until the request ends, so repeated taps cannot start parallel
        // validations.
        button.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            val result = runCatching { validate(code) }
            // runCatching catches every failure, cancellation included, so this check stops the
            // coroutine when the view was destroyed during validation, before the button or the
            // activity is touched.
            ensureActive()
            button.isEnabled = true
            val response = result.getOrNull()
            if (response?.accessGranted == true) {
                store(code)
                requireActivity().run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } else {
                // The server's message comes first, and an exception's message is shown only when
                // there was no response; a null response counts as refused.
                AlertDialog.Builder(context)
                    .setTitle(appResources.getString(R.string.error_logging_in))
                    .setMessage(response?.message ?: result.exceptionOrNull()?.localizedMessage)
                    .setPositiveButton(appResources.getString(R.string.ok), null)
                    .show()
            }
        }
    }
    return LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(padding, padding, padding, padding)
        addView(input)
        addView(button)
    }
}
