// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.model;

import android.content.Context;

import com.celeraone.connector.sdk.logging.C1Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the connector logs. {@link #startSession} puts these settings in force for {@link C1Logger}.
 * The stand-in writes every target to logcat; the file count is kept but no log files are written.
 */
public final class C1LogSettings {
    private boolean enabled;
    private int maximumLogFileCount = 1;
    private final List<C1LogTarget> targets = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMaximumLogFileCount() {
        return maximumLogFileCount;
    }

    public void setMaximumLogFileCount(int maximumLogFileCount) {
        this.maximumLogFileCount = maximumLogFileCount;
    }

    public void addTarget(C1LogTarget target) {
        targets.add(target);
    }

    public void startSession(Context context) {
        C1Logger.setSettings(this);
    }

    /** True when logging is on and an enabled target takes messages of this level. */
    public boolean logs(C1LogTarget.C1LogLevel level) {
        if (!enabled) return false;
        for (C1LogTarget target : targets) {
            if (target.enabled && target.level.ordinal() <= level.ordinal()) return true;
        }
        return false;
    }
}
