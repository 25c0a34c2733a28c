/*
 * Publishes the last holder constructed in a volatile static field, so any thread can reach the
 * application context and an AppResources without injection.
 */
package com.velrotor.reader.base

import android.app.Application
import android.content.Context

import com.velrotor.reader.base.di.CoreEntryPoint

import dagger.hilt.android.EntryPointAccessors

/**
 * Process-wide access to the application context and to an [AppResources] for code that is not
 * injected. The holder made while the application is injected publishes itself as the instance.
 */
class ContextHolder(context: Context, @JvmField val appResources: AppResources) {

    @JvmField
    val context: Context = context.applicationContext ?: context

    /**
     * Builds the AppResources from the Hilt entry point, so the application's component must
     * already exist.
     */
    constructor(application: Application) : this(
        application,
        AppResources(
            application,
            EntryPointAccessors.fromApplication(application, CoreEntryPoint::class.java).volatileResources()
        )
    )

    /**
     * Every construction replaces the published holder, so the newest one wins.
     */
    init {
        holder = this
    }

    fun getContext(): Context = context

    fun getAppResources(): AppResources = appResources

    companion object {
        @Volatile
        private var holder: ContextHolder? = null

        val instance: ContextHolder
            /**
             * Throws until the first holder has been constructed.
             */
            @JvmName("instanceValue") get() = holder ?: throw IllegalStateException("ContextHolder not created yet")

        fun getInstance(): ContextHolder = instance
    }
}
