/*
 * Gives view models a slot for the screen's DialogHelper, so they can ask the user through suspend
 * dialogs.
 */
package com.velrotor.reader.mvvm.core.viewmodel

import androidx.lifecycle.ViewModel

import com.velrotor.reader.mvvm.core.DialogHelper

/**
 * Base of the app's view models of screen state [T]: holds the [DialogHelper] the screen lends
 * for questions to the user (null while no screen has lent one).
 */
abstract class BaseViewModel<T> : ViewModel() {

    /**
     * Holding the helper also holds its activity context, so the activity stays reachable until
     * this is reset to null.
     */
    var dialogHelper: DialogHelper? = null
}
