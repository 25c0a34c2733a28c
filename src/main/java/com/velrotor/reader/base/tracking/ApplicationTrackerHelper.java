/*
 * Counts app starts and stops and reports them to TrackingUtilities after a 2000 ms delay. A
 * counter of active starts decides when the app counts as stopped. A stop is reported only if no
 * start arrives within the delay, because each start cancels the pending stop callback. Each start
 * also compares the installed version code with the stored one to flag first runs and updates.
 */
package com.velrotor.reader.base.tracking;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities;

public class ApplicationTrackerHelper {

    public static final int TRACKING_DELAY = 2000;

    private static ApplicationTrackerHelper instance;

    /**
     * Built with the no-argument constructor, so callbacks run on the looper of the thread that
     * first creates the singleton.
     */
    private final Handler handler = new Handler();

    private Runnable pendingStopRunnable;

    private volatile int runningCount = 0;

    /**
     * Read when the singleton is built and kept in step with each write, so every start in this
     * process compares against the latest stored value.
     */
    private int latestTrackedVersionCode;

    private ApplicationTrackerHelper() {
        latestTrackedVersionCode = ReaderPreferenceUtilities.getPreferencesInt("latest_tracked_version_code", 0);
    }

    public static ApplicationTrackerHelper getInstance() {
        if (instance == null) {
            synchronized (ApplicationTrackerHelper.class) {
                if (instance == null) {
                    instance = new ApplicationTrackerHelper();
                }
            }
        }
        return instance;
    }

    public void applicationDestroyed() {
        if (!isRunning()) {
            runningCount = 0;
            TrackingUtilities.INSTANCE.applicationDestroyed();
        }
    }

    public void applicationStarted(final AbstractTracker.StartingMethods startingMethods) {
        // Zero means no version code was ever stored, so this is the first tracked start.
        final boolean firstUpdate = (latestTrackedVersionCode == 0);
        int currentPackageVersionCode = 0;

        try {
            final PackageManager packageManager = ContextHolder.Companion.getInstance().getContext().getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(ContextHolder.Companion.getInstance().getContext().getPackageName(), 0);
            currentPackageVersionCode = packageInfo.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Example: with 0 stored and 42 installed, firstUpdate and isAppUpdated are both true and
        // 42 is stored. The next start in this process sees 42 and reports no update. If the
        // package lookup fails, the current code stays 0.
        final boolean isAppUpdated = latestTrackedVersionCode != currentPackageVersionCode;
        if (isAppUpdated) {
            ReaderPreferenceUtilities.applyPreferenceValue("latest_tracked_version_code", currentPackageVersionCode);
            latestTrackedVersionCode = currentPackageVersionCode;
        }

        runningCount++;

        if (pendingStopRunnable != null) {
            handler.removeCallbacks(pendingStopRunnable);
        }

        handler.postDelayed(() -> ApplicationTrackerHelper.dispatchApplicationStarted(firstUpdate, startingMethods, isAppUpdated), TRACKING_DELAY);
    }

    public void applicationStopped() {
        // Unmatched stops can push the count below zero; it is reset to 0, so the next start
        // brings it to 1. Example: a stop at 0 ms schedules the report for 2000 ms, and a start at
        // 1000 ms removes it, so no stop is reported.
        runningCount--;
        if (!isRunning()) {
            runningCount = 0;
            if (pendingStopRunnable != null) {
                handler.removeCallbacks(pendingStopRunnable);
            }

            pendingStopRunnable = TrackingUtilities.INSTANCE::applicationStopped;

            handler.postDelayed(pendingStopRunnable, TRACKING_DELAY);
        }
    }

    private static void dispatchApplicationStarted(final boolean firstUpdate, final AbstractTracker.StartingMethods startingMethods, final boolean isAppUpdated) {
        TrackingUtilities.INSTANCE.applicationStarted(firstUpdate, startingMethods, isAppUpdated);
    }

    public boolean isRunning() {
        return runningCount > 0;
    }


}
