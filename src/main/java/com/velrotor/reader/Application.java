/*
 * Keeps the one Application of the process in a static field from its constructor on, so the
 * static getters work anywhere in the app. onCreate hooks the injected foreground listener onto
 * the process lifecycle, lets the subclass install its login provider and schedules the daily
 * audio cleanup. WorkManager reads its configuration from this class, so its workers are built by
 * the Hilt worker factory.
 */
package com.velrotor.reader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.audio.AudioFileCleanupWorker;
import com.velrotor.reader.base.authenticate.AuthenticateManager;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Base of the app's Application class: keeps the process-wide instance for static access to the
 * application context, the resources and the version, watches the process going to the foreground
 * and background, lets the flavour register its login provider and gives WorkManager the Hilt
 * worker factory.
 */
public abstract class Application extends android.app.Application implements Configuration.Provider {

    private static final String AUDIO_CLEANUP_WORK = "audio_file_cleanup";

    private static Application instance;

    @Inject
    public ContextHolder nonStaticContextHolder;

    @Inject
    public ForegroundBackgroundListener daggerForegroundBackground;

    @Inject
    public AppResources appResources;

    @Inject
    public HiltWorkerFactory workerFactory;

    @Inject
    public AuthenticateManager authenticateManager;

    public Application() {
        // Set in the constructor, before onCreate, so getAppContext works as soon as the object
        // exists. getVR still needs the injected appResources, which stays null until injection
        // has run.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The observer must already be injected here. The process lifecycle then calls it for the
        // whole app rather than per screen.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(daggerForegroundBackground);
        // Runs on every process start, before any activity is created, so the AuthenticateManager
        // has its provider before screens use it.
        registerAuthProvider();
        // Once a day, downloaded audio older than the setting allows is removed.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(AUDIO_CLEANUP_WORK,
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(AudioFileCleanupWorker.class, 1, TimeUnit.DAYS).build());
    }

    /**
     * Installs the login provider of the flavour into the AuthenticateManager.
     */
    protected abstract void registerAuthProvider();

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager asks the application for this configuration when it initializes. The Hilt
        // worker factory lets workers with injected constructors be created.
        return new Configuration.Builder().setWorkerFactory(workerFactory).build();
    }

    public static Context getAppContext() {
        return instance;
    }

    public static AppResources getVR() {
        return instance.appResources;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // A failed package lookup gives an empty name.
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // The long version code from PackageInfoCompat is cast to int; a failed lookup gives 0.
        return info != null ? (int) PackageInfoCompat.getLongVersionCode(info) : 0;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Looks up this app's own package with no flags. NameNotFoundException becomes null,
            // so both version getters return defaults instead of throwing.
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
