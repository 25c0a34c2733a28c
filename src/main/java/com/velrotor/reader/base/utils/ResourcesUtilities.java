/*
 * Static helpers over the app's resources and assets, reached through the ContextHolder singleton
 * except getConfigFromAsset, which takes a Context. Status bar and action bar heights are computed
 * once and cached in static fields, where 0 means not yet known. Asset access maps a prefixed path
 * onto the asset manager and returns an open stream or null.
 */
package com.velrotor.reader.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Static Helper class
 */
public final class ResourcesUtilities {

    private static final String TAG = "ResourcesUtilities";

    private static int statusBarHeight = 0;
    private static int actionBarHeight = 0;

    private ResourcesUtilities() {
        // Static Helper class
    }

    /**
     * @param color the color to convert
     * @return the HTML representation of this color
     */
    public static String convertColor2Html(int color) {
        // %08x pads to eight hex digits with alpha first; the else branch drops the alpha, e.g.
        // 0xFF336699 gives ff336699 and returns #336699.
        String htmlColor = String.format("%08x", color);
        if(htmlColor.length() == 6) {
            htmlColor = "#" + htmlColor;
        }
        else {
            htmlColor = "#" + htmlColor.substring(2);
        }
        return htmlColor;
    }

    public static boolean existsAssetFile(String assetFile) {
        // Existence is tested by opening the asset and closing it at once; any case that getAsset
        // turns into null counts as missing.
        InputStream inputStream = getAsset(assetFile);
        Utils.closeQuietly(inputStream);
        return (inputStream != null);
    }

    public static int getActionBarHeight() {
        // 0 also means not cached, so a theme whose action bar size resolves to 0 is read again on
        // every call.
        if (actionBarHeight == 0) {
            TypedArray styledAttributes = ContextHolder.Companion.getInstance().getContext().getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.actionBarSize});
            actionBarHeight = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
        }
        return actionBarHeight;
    }

    /**
     * Returns an open stream that the caller must close. Returns null if the path is null, lacks
     * the assets prefix resource, names no asset, or reading fails; only the last case is logged.
     */
    public static InputStream getAsset(String path) {
        InputStream inputStream;
        try {
            String assetsIdentifier = ContextHolder.Companion.getInstance().getAppResources().getString(R.string.android_assets);
            if (path != null && path.startsWith(assetsIdentifier)) {
                // The prefix and any text from the first '?' are removed, e.g. prefix +
                // fonts/a.ttf?v=2 opens fonts/a.ttf.
                int endOffset = path.indexOf("?");
                String file = path.substring(assetsIdentifier.length(), endOffset > 0 ? endOffset : path.length());
                inputStream = ContextHolder.Companion.getInstance().getAppResources().getAssets().open(file);
            }
            else {
                inputStream = null;
            }
        }
        catch (FileNotFoundException e) {
            inputStream = null;
        }
        catch (IOException e) {
            L.d(TAG, e.getMessage(), e);
            inputStream = null;
        }

        return inputStream;
    }

    public static String getConfigFromAsset(Context c, String assetFilename, String configName) {
        String line;
        String result = null;

        InputStream fis = null;
        BufferedReader br = null;
        try {
            fis = c.getAssets().open(assetFilename);
            br = new BufferedReader(new InputStreamReader(fis));

            while ((line = br.readLine()) != null) {
                // Splits on every '=', so only the text between the first and second '=' is kept:
                // a=b=c yields b. Lines with no '=' or nothing after it give one element and are
                // skipped, and the first matching key wins.
                String[] split = line.split("="); //$NON-NLS-1$
                if (split.length > 1) {
                    String param = split[0];
                    String val = split[1];
                    if (configName.equals(param)) {
                        result = val;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // ignore
        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return result;
    }

    public static String getFirstLetterUpperCase(String text) {
        // Null or empty input returns an empty string; otherwise only the first character is
        // uppercased, e.g. abc becomes Abc.
        if (text != null && text.length() > 0) {
            return Character.toUpperCase(text.charAt(0)) + text.substring(1);
        }
        return"";
    }

    public static float getFloatValue(int resId) {
        TypedValue typedValue = new TypedValue();
        ContextHolder.Companion.getInstance().getAppResources().getValue(resId, typedValue, true);
        return typedValue.getFloat();
    }

    public static int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            // Looks up the platform status_bar_height dimension by name. If it is missing or 0,
            // the result of UIHelper.getPixels(30) is cached instead.
            int resourceId = ContextHolder.Companion.getInstance().getAppResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = ContextHolder.Companion.getInstance().getAppResources().getDimensionPixelSize(resourceId);
            }
            if (statusBarHeight == 0) {
                statusBarHeight = UIHelper.getPixels(30);
            }
        }
        return statusBarHeight;
    }

    public static String getString(TypedArray attrs, int index) {
        // Index past the array length returns null instead of reading out of range.
        if (attrs.length() > index) {
            return attrs.getString(index);
        }
        return null;
    }

    public static String getStringWithDefaultPublicationTerm(int resId) {
        Resources resources = ContextHolder.Companion.getInstance().getContext().getResources();
        // The publication term is passed as the format argument, so the resId string needs a
        // placeholder for it; the plural variant below reads through AppResources instead.
        return resources.getString(resId, resources.getString(R.string.defaultPublicationTerm));
    }

    public static String getStringWithDefaultPublicationsTerm(int resId) {
        AppResources resources = ContextHolder.Companion.getInstance().getAppResources();
        return resources.getString(resId, resources.getString(R.string.defaultPublicationsTerm));
    }
}
