// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.model;

/** One log destination: messages of {@code level} or more severe go to {@code type} while enabled. */
public final class C1LogTarget {
    public enum C1LogLevel {
        VERBOSE, ERROR
    }

    public enum C1LogType {
        CONSOLE, FILE
    }

    final C1LogLevel level;
    final C1LogType type;
    final boolean enabled;

    public C1LogTarget(C1LogLevel level, C1LogType type, boolean enabled) {
        this.level = level;
        this.type = type;
        this.enabled = enabled;
    }
}
