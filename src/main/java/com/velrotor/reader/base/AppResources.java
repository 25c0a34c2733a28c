/*
 * Resolves resource values for app code that holds no Context of its own, by wrapping the
 * Application. Strings, text, booleans and integers first ask VolatileResources and fall back to
 * the packaged value when it answers null. Colors, drawables, arrays, plurals, dimensions and the
 * rest go straight to the packaged resources, so overrides never reach them. The tablet and
 * edition flags and the version code build on these lookups.
 */
package com.velrotor.reader.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrotor.reader.base.utils.VolatileResources;

/**
 * The app-wide accessor for resource values. Values overridden at run time in
 * {@link VolatileResources} (downloaded configuration, debug settings) come first; everything else
 * comes from the application's packaged resources, read anew on each call so that configuration
 * changes apply.
 */
public class AppResources {

    private final Application application;
    private final VolatileResources volatileResources;

    public AppResources(Application application, VolatileResources volatileResources) {
        this.application = application;
        this.volatileResources = volatileResources;
    }

    private Resources resources() {
        return application.getResources();
    }

    public String getString(int id) {
        String value = volatileResources.getString(id);
        return value != null ? value : resources().getString(id);
    }

    /**
     * The pattern comes through getString(id), so an overridden string is formatted too. The
     * locale is the first one in the current configuration, so digits and separators follow the
     * user's primary language. Example: a pattern "%d issues" with 3 gives "3 issues".
     */
    public String getString(int id, Object... formatArgs) {
        return String.format(resources().getConfiguration().getLocales().get(0), getString(id), formatArgs);
    }

    /**
     * An override is a plain String, so any styling that the packaged text carries is lost while
     * an override exists.
     */
    public CharSequence getText(int id) {
        String value = volatileResources.getString(id);
        return value != null ? value : resources().getText(id);
    }

    /**
     * A null answer means no override and falls back to the packaged value; an override of false
     * is returned as is.
     */
    public boolean getBoolean(int id) {
        Boolean value = volatileResources.getBoolean(id);
        return value != null ? value : resources().getBoolean(id);
    }

    public int getInteger(int id) {
        Integer value = volatileResources.getInteger(id);
        return value != null ? value : resources().getInteger(id);
    }

    /**
     * Resolved against the application's theme, not an activity's, and never overridden.
     */
    public int getColor(int id) {
        return ContextCompat.getColor(application, id);
    }

    @Nullable
    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(application, id);
    }

    public String[] getStringArray(int id) {
        return resources().getStringArray(id);
    }

    public int[] getIntArray(int id) {
        return resources().getIntArray(id);
    }

    public String getQuantityString(int id, int quantity) {
        return resources().getQuantityString(id, quantity);
    }

    public float getDimension(int id) {
        return resources().getDimension(id);
    }

    public int getDimensionPixelSize(int id) {
        return resources().getDimensionPixelSize(id);
    }

    public int getIdentifier(String name, String defType, String defPackage) {
        return resources().getIdentifier(name, defType, defPackage);
    }

    public String getResourceEntryName(int id) {
        return resources().getResourceEntryName(id);
    }

    public DisplayMetrics getDisplayMetrics() {
        return resources().getDisplayMetrics();
    }

    public AssetManager getAssets() {
        return resources().getAssets();
    }

    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        resources().getValue(id, outValue, resolveRefs);
    }

    /**
     * Read through getBoolean, so VolatileResources can override it like any other boolean.
     */
    public boolean isTablet() {
        return getBoolean(R.bool.is_tablet);
    }

    public boolean isMobileEdition() {
        return getBoolean(R.bool.use_mobile_edition);
    }

    public WindowManager getWindowManager() {
        return (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Returns 0 if looking up the app's own package fails.
     */
    public int versionCode() {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String packageName() {
        return application.getPackageName();
    }
}
