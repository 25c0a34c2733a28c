/*
 * Passes texts from the app resources to the consent dialog and the user's decision back to the
 * host activity.
 */
package com.velrotor.reader.ui.tracking.consent

import androidx.lifecycle.ViewModel

import com.velrotor.reader.base.AppResources

import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

/**
 * Shared by the GDPR consent dialog and its host activity (activity scope): holds the texts the
 * dialog shows and passes the user's decision to the activity on [eventStream].
 */
@HiltViewModel
class Consent3SharedViewModel @Inject constructor(private val appResources: AppResources) : ViewModel() {

    /**
     * A PublishSubject keeps no past events, so a subscriber that attaches after finishFlow never
     * sees that decision.
     */
    private val events = PublishSubject.create<ViewModelEvents>()

    /**
     * hide exposes only the Observable side, so subscribers cannot push events themselves.
     */
    val eventStream: Observable<ViewModelEvents> = events.hide()

    fun text(id: Int): String = appResources.getString(id)

    /**
     * The user finished the consent flow; [allowTracking] is the consent to tracking.
     */
    fun finishFlow(allowTracking: Boolean) {
        events.onNext(ViewModelEvents.FinishedFlow(allowTracking))
    }

    sealed class ViewModelEvents {
        class FinishedFlow(val allowTracking: Boolean) : ViewModelEvents()
    }
}
