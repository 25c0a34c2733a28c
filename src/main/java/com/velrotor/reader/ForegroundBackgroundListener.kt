/*
 * Reports start and stop of the whole app to ApplicationTrackerHelper from the process lifecycle,
 * not from single screens.
 */
package com.velrotor.reader

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.velrotor.reader.base.tracking.AbstractTracker
import com.velrotor.reader.base.tracking.ApplicationTrackerHelper

import javax.inject.Inject

/**
 * Observes the whole process (registered with the process lifecycle by [Application]) and reports
 * the app coming to the foreground and going to the background to the trackers.
 */
class ForegroundBackgroundListener @Inject constructor() : DefaultLifecycleObserver {

    /**
     * ProcessLifecycleOwner sends onStart when the first screen starts after the app was in the
     * background. Every such start is reported with the Launcher starting method.
     */
    override fun onStart(owner: LifecycleOwner) {
        ApplicationTrackerHelper.getInstance().applicationStarted(AbstractTracker.StartingMethods.Launcher)
    }

    /**
     * onStop comes shortly after the last screen stops, so moving between screens does not report
     * a stop.
     */
    override fun onStop(owner: LifecycleOwner) {
        ApplicationTrackerHelper.getInstance().applicationStopped()
    }
}
