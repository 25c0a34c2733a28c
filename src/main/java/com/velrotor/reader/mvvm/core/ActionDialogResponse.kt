/*
 * The answers showActionDialogCoroutine returns: the positive button, the negative button, or a
 * dismissal without a choice.
 */
package com.velrotor.reader.mvvm.core

/**
 * Closed set of outcomes of a dialog with two actions, so a `when` over it needs no else branch.
 */
sealed class ActionDialogResponse {

    object ActionOne : ActionDialogResponse()
    object ActionTwo : ActionDialogResponse()
    object CancelAction : ActionDialogResponse()
}
