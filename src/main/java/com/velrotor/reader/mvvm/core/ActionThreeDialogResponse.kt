/*
 * Sealed set of four singleton responses, so a when over them needs no else branch.
 */
package com.velrotor.reader.mvvm.core

sealed class ActionThreeDialogResponse {

    object ActionPositive : ActionThreeDialogResponse()
    object ActionNegative : ActionThreeDialogResponse()
    object ActionNeutral : ActionThreeDialogResponse()
    object CancelAction : ActionThreeDialogResponse()
}
