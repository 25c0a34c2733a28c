/*
 * Creates ad integrations by reflection, so the app builds without them. create instantiates the
 * main provider class through a (Context, Catalog) constructor, and the two getters return the
 * other modules' classes to callers. A module absent from the build yields null or
 * ClassNotFoundException; any other reflection failure is logged and also yields null.
 */
package com.velrotor.reader.providers;

import android.content.Context;

import androidx.annotation.Nullable;

import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.utils.L;

/**
 * Finds the ad integrations built into the app. Each one is an optional module, so it is looked
 * up by class name.
 */
public final class AdProviderFactory {

    private static final String TAG = "AdProviderFactory";

    /**
     * These names must match the module classes exactly, package included; create treats an
     * unknown name as an absent module and logs nothing.
     */
    private static final String DFP_PROVIDER = "com.velrotor.reader.dfp.DfpAdProvider";
    private static final String CXENSE_PROVIDER = "com.velrotor.reader.cxense.CxenseAdProvider";
    private static final String ADTECH_PROVIDER = "com.velrotor.reader.adtech.AdtechAdProvider";

    private AdProviderFactory() {
    }

    /**
     * Throws ClassNotFoundException when that module is not in the build; the caller decides what
     * follows.
     */
    public static Class<?> getCxenseClass() throws ClassNotFoundException {
        return Class.forName(CXENSE_PROVIDER);
    }

    public static Class<?> getAdtechClass() throws ClassNotFoundException {
        return Class.forName(ADTECH_PROVIDER);
    }

    /**
     * The ad provider for the pages of a catalog, or null when the app has no ad integration.
     */
    @Nullable
    public static AdProvider create(Context context, Catalog catalog) {
        try {
            // The class needs a public constructor taking exactly (Context, Catalog);
            // getConstructor finds only public constructors.
            return (AdProvider) Class.forName(DFP_PROVIDER)
                    .getConstructor(Context.class, Catalog.class)
                    .newInstance(context, catalog);
        } catch (ClassNotFoundException e) {
            // An absent module is the expected no-ads case, so nothing is logged.
            return null;
        } catch (ReflectiveOperationException e) {
            // A missing constructor, an abstract class or a constructor that throws all end up
            // here.
            L.e(TAG, "Could not create the ad provider", e);
            return null;
        }
    }
}
