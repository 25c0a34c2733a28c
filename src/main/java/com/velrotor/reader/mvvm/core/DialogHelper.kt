/*
 * Turns alert dialogs into suspend calls. Every public method delegates to the generic show,
 * passing the buttons, the value for a dismissal and a mapping from the clicked button to an
 * answer. show switches to the main thread, shows the dialog, and resumes the caller once, with
 * either the mapped click or the dismissal value. Cancelling the caller dismisses the dialog.
 */
package com.velrotor.reader.mvvm.core

import android.content.Context
import android.content.DialogInterface

import androidx.annotation.StringRes

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Asks the user through dialogs shown in [context] (an activity) on the main thread; each call
 * suspends until the user answers. Dismissing a dialog without choosing an action answers
 * `CancelAction`.
 */
class DialogHelper(private val context: Context) {

    /**
     * One OK button and a Unit result, so the call only waits until the dialog is closed, by the
     * button or otherwise.
     */
    suspend fun showDismissibleDialogCoroutine(@StringRes title: Int, @StringRes message: Int) {
        show(title, message, listOf(DialogInterface.BUTTON_POSITIVE to android.R.string.ok), Unit) { }
    }

    /**
     * actionOne is the positive button and actionTwo the negative one; any button other than
     * positive maps to ActionTwo.
     */
    suspend fun showActionDialogCoroutine(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes actionOne: Int,
        @StringRes actionTwo: Int
    ): ActionDialogResponse = show(
        title,
        message,
        listOf(DialogInterface.BUTTON_POSITIVE to actionOne, DialogInterface.BUTTON_NEGATIVE to actionTwo),
        ActionDialogResponse.CancelAction
    ) { button ->
        if (button == DialogInterface.BUTTON_POSITIVE) ActionDialogResponse.ActionOne else ActionDialogResponse.ActionTwo
    }

    /**
     * The positive, neutral and negative buttons map to the three ActionThreeDialogResponse
     * values; a dismissal gives its CancelAction.
     */
    suspend fun showThreeActionDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positive: Int,
        @StringRes neutral: Int,
        @StringRes negative: Int
    ): ActionThreeDialogResponse = show(
        title,
        message,
        listOf(
            DialogInterface.BUTTON_POSITIVE to positive,
            DialogInterface.BUTTON_NEUTRAL to neutral,
            DialogInterface.BUTTON_NEGATIVE to negative
        ),
        ActionThreeDialogResponse.CancelAction
    ) { button ->
        when (button) {
            DialogInterface.BUTTON_POSITIVE -> ActionThreeDialogResponse.ActionPositive
            DialogInterface.BUTTON_NEUTRAL -> ActionThreeDialogResponse.ActionNeutral
            else -> ActionThreeDialogResponse.ActionNegative
        }
    }

    /**
     * Generic over the answer type R, so all dialog kinds share one suspension and cancellation
     * path.
     */
    private suspend fun <R> show(
        @StringRes title: Int,
        @StringRes message: Int,
        buttons: List<Pair<Int, Int>>,
        cancelled: R,
        answer: (Int) -> R
    ): R = withContext(Dispatchers.Main) {
        // The continuation is resumed once; both listeners check isActive, so only the first event
        // counts.
        suspendCancellableCoroutine { continuation ->
            val builder = MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
            // An AlertDialog runs the button's listener before it dismisses itself, so a click
            // resumes with its answer and the following dismiss callback is ignored.
            val onClick = DialogInterface.OnClickListener { _, which ->
                if (continuation.isActive) continuation.resume(answer(which))
            }
            // Each pair is (button constant, string resource); anything other than positive or
            // neutral becomes the negative button.
            for ((button, text) in buttons) {
                when (button) {
                    DialogInterface.BUTTON_POSITIVE -> builder.setPositiveButton(text, onClick)
                    DialogInterface.BUTTON_NEUTRAL -> builder.setNeutralButton(text, onClick)
                    else -> builder.setNegativeButton(text, onClick)
                }
            }
            // Reached by back, an outside touch or any other close without a button; this resumes
            // with the cancelled value.
            builder.setOnDismissListener {
                if (continuation.isActive) continuation.resume(cancelled)
            }
            val dialog = builder.show()
            // When the caller's coroutine is cancelled, the dialog is dismissed; the dismiss
            // listener then finds the continuation inactive and does nothing.
            continuation.invokeOnCancellation { dialog.dismiss() }
        }
    }
}
