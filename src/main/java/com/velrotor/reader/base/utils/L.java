/*
 * Static logger. Each level method writes through android.util.Log, with debug, info and verbose
 * gated by isLog, and hands the same message to toFile, which acts only while verbose logging is
 * on. File writes run on one background thread in the order they were submitted. The first write
 * of the process moves the old current.log to previous.log before appending.
 */
package com.velrotor.reader.base.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.velrotor.reader.base.BuildConfig;
import com.velrotor.reader.base.ContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logging over {@link Log}. Debug, info and verbose messages are logged only in debug builds or
 * when verbose logging is on; warnings and errors always. While verbose logging is on, every
 * message is also written to "current.log" in the app's external files folder; the log of the
 * previous process is kept as "previous.log".
 */
public final class L {

    private static final String CURRENT_LOG = "current.log";
    private static final String PREVIOUS_LOG = "previous.log";

    /**
     * Switched on from the hidden version screen; logs everything, also to the log file.
     */
    public static boolean isVerboseLogging = false;

    /**
     * A single thread, so lines reach the file in logging order and the file is never written from
     * two threads at once.
     */
    private static final ExecutorService fileWriter = Executors.newSingleThreadExecutor();
    /**
     * Only read and set on the writer thread, so the rotation happens once per process, at the
     * first line written.
     */
    private static boolean logFileRotated = false;

    private L() {
        // Static Helper class
    }

    public static boolean isLog() {
        return BuildConfig.DEBUG || isVerboseLogging;
    }

    public static void d(String tag, @Nullable String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, @Nullable String msg, @Nullable Throwable t) {
        if (isLog()) {
            // text turns a null message into "null" rather than failing.
            Log.d(tag, text(msg), t);
            toFile("D", tag, msg, t);
        }
    }

    public static void e(String tag, @Nullable String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, @Nullable String msg, @Nullable Throwable t) {
        // Errors skip the isLog check, but they reach the file only while verbose logging is on.
        Log.e(tag, text(msg), t);
        toFile("E", tag, msg, t);
    }

    public static void i(String tag, @Nullable String msg) {
        if (isLog()) {
            Log.i(tag, text(msg));
            toFile("I", tag, msg, null);
        }
    }

    public static void v(String tag, @Nullable String msg) {
        if (isLog()) {
            Log.v(tag, text(msg));
            toFile("V", tag, msg, null);
        }
    }

    public static void w(String tag, @Nullable String msg) {
        Log.w(tag, text(msg));
        toFile("W", tag, msg, null);
    }

    private static String text(@Nullable String msg) {
        return String.valueOf(msg);
    }

    private static void toFile(String level, String tag, @Nullable String msg, @Nullable Throwable t) {
        if (!isVerboseLogging) {
            return;
        }
        // The timestamp is taken on the calling thread, so it records when the message was logged,
        // not when it was written.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + tag + ": " + text(msg);
        final Context context = ContextHolder.Companion.getInstance().getContext();
        fileWriter.execute(() -> append(context, line, t));
    }

    private static void append(Context context, String line, @Nullable Throwable t) {
        File dir = context.getExternalFilesDir(null);
        // Without an external files folder the line is dropped.
        if (dir == null) {
            return;
        }
        File current = new File(dir, CURRENT_LOG);
        if (!logFileRotated) {
            logFileRotated = true;
            File previous = new File(dir, PREVIOUS_LOG);
            if (current.exists()) {
                // The old previous.log is deleted first so that the rename can take its name.
                previous.delete();
                current.renameTo(previous);
            }
        }
        // The file is opened in append mode and closed after every line.
        try (PrintWriter writer = new PrintWriter(new FileWriter(current, true))) {
            writer.println(line);
            if (t != null) {
                t.printStackTrace(writer);
            }
        } catch (IOException e) {
            // Write failures go only to Logcat, never back through toFile, so they cannot loop.
            Log.e("L", "Cannot write " + current, e);
        }
    }
}
