/*
 * Carries the consent decision from the dialog to the host activity as a one-shot event on a
 * stream that replays nothing.
 */
package com.velrotor.reader.ui.tracking.consent

import androidx.lifecycle.ViewModel

import com.velrotor.reader.base.AppResources

import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

/**
 * State shared between the older (version 2) consent dialog and its host activity: the dialog
 * reports the user's decision on [eventStream].
 */
@HiltViewModel
class ConsentSharedViewModel @Inject constructor(appResources: AppResources) : ViewModel() {

    /**
     * A PublishSubject keeps no past events, so the activity must subscribe before the dialog
     * calls finishFlow.
     */
    private val events = PublishSubject.create<ViewModelEvents>()

    /**
     * hide keeps subscribers from emitting events themselves.
     */
    val eventStream: Observable<ViewModelEvents> = events.hide()

    fun finishFlow(allowTracking: Boolean) {
        events.onNext(ViewModelEvents.FinishedFlow(allowTracking))
    }

    sealed class ViewModelEvents {
        class FinishedFlow(val allowTracking: Boolean) : ViewModelEvents()
    }
}
