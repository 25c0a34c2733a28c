/*
 * Loads the app configuration once, lazily and under the class lock, and keeps it for the process.
 * getConfig calls load, which takes the location from the preferences and falls back to the string
 * resource. read opens that location as a bundled asset when ResourcesUtilities finds one, and
 * otherwise fetches it over HTTP. The constructor splits the JSON into settings, the navigation
 * and a tab bar configuration parsed with Moshi. Any failure surfaces as an IllegalStateException,
 * and because config stays null, the next call tries again.
 */
package com.velrotor.reader.base.utils;

import androidx.annotation.NonNull;

import com.squareup.moshi.Moshi;
import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.R;
import com.velrotor.reader.base.di.CoreModule;
import com.velrotor.reader.base.model.json.configuration.TabbarConfiguration;
import com.velrotor.reader.base.model.parser.ModuleConfigurationParser;
import com.velrotor.reader.base.network.URLHelper;
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities;
import com.velrotor.reader.base.preferences.ReaderPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Response;
import okio.Okio;

/**
 * The app's configuration: the JSON named by the "configuration" setting, else by the string
 * resource configuration, either a bundled asset ("file:///android_asset/...") or a URL. It is
 * loaded on first use and kept for the process. Its "settings" object holds app-wide settings,
 * its "navigation" the tab bars: {@code "navigation": {"items": [{"tabbar": [ {...}, ... ]}]}}.
 */
public final class AppConfig {

    /**
     * Null until a load succeeds.
     */
    private static AppConfig config;

    private final JSONObject json;
    private final JSONObject settings;
    private final Navigation navigation;
    private final TabbarConfiguration tabbarConfiguration;

    private AppConfig(JSONObject json) throws JSONException, IOException {
        this.json = json;
        JSONObject settingsJson = json.optJSONObject("settings");
        // A missing settings object becomes an empty one, so getSettings never returns null.
        settings = settingsJson != null ? settingsJson : new JSONObject();
        // "navigation" and its "items" array are required: without them getJSONObject or
        // getJSONArray throws JSONException, which load wraps.
        navigation = new Navigation(json.getJSONObject("navigation").getJSONArray("items"));
        // Moshi with the core module's adapters plus the parser for module configurations.
        Moshi moshi = new CoreModule().provideMoshiBuilder().add(new ModuleConfigurationParser()).build();
        // Only the first navigation item is parsed, turned back into JSON text for Moshi; an empty
        // items array throws JSONException here.
        tabbarConfiguration = moshi.adapter(TabbarConfiguration.class)
                .fromJson(navigation.getItems().getJSONObject(0).toString());
    }

    /**
     * The configuration, loaded on the first call (which may read from the network, so the app
     * makes it off the main thread while the splash shows).
     *
     * @throws IllegalStateException when the configuration cannot be read or parsed
     */
    @NonNull
    public static synchronized AppConfig getConfig() {
        // The method is synchronized, so callers that arrive at the same time during the first
        // load wait, and the configuration is built only once.
        if (config == null) {
            config = load();
        }
        return config;
    }

    private static AppConfig load() {
        AppResources resources = ContextHolder.Companion.getInstance().getAppResources();
        // A location stored in the preferences takes precedence over the default from the
        // resources.
        String location = ReaderPreferenceUtilities.getPreferencesString(
                ReaderPreferences.CONFIGURATION, resources.getString(R.string.configuration));
        try {
            return new AppConfig(new JSONObject(read(location)));
        } catch (Exception e) {
            // Every failure, whether JSON, IO or network, is wrapped together with the location.
            throw new IllegalStateException("Cannot load the app configuration from " + location, e);
        }
    }

    private static String read(String location) throws Exception {
        InputStream asset = ResourcesUtilities.getAsset(location);
        // A null stream means the location is no bundled asset, so it is fetched as a URL instead.
        if (asset != null) {
            try {
                return Okio.buffer(Okio.source(asset)).readString(StandardCharsets.UTF_8);
            } finally {
                // The stream is closed even when reading fails.
                Utils.closeQuietly(asset);
            }
        }
        // The location goes through enrichUrl before the request is made.
        Response response = URLHelper.getHttpResponse(URLHelper.enrichUrl(location));
        try {
            return response.body().string();
        } finally {
            // The response is closed after its body has been read, or after reading fails.
            Utils.closeResponse(response);
        }
    }

    @NonNull
    public JSONObject getSettings() {
        return settings;
    }

    @NonNull
    public Navigation getNavigation() {
        return navigation;
    }

    /**
     * The tab bar of the first navigation item.
     */
    @NonNull
    public TabbarConfiguration getTabbarConfiguration() {
        return tabbarConfiguration;
    }

    /**
     * The whole configuration as indented JSON.
     */
    public String toString(int indentSpaces) throws JSONException {
        return json.toString(indentSpaces);
    }

    /**
     * The navigation of the configuration: items, each mapping a name (e.g. "tabbar") to a list of
     * entries with a "type".
     */
    public static final class Navigation {

        private final JSONArray items;

        Navigation(JSONArray items) {
            this.items = items;
        }

        @NonNull
        public JSONArray getItems() {
            return items;
        }

        /**
         * The entries of every navigation item with the given type, e.g. "kiosk".
         */
        @NonNull
        public Iterable<JSONObject> getItems(String type) {
            // Collects the matches from every item and every array-valued key, item by item.
            // Non-object items, values that are not arrays and entries that are not objects are
            // skipped. Example: an item {"tabbar":[{"type":"kiosk"},{"type":"web"}]} asked for
            // "kiosk" yields only the first entry.
            List<JSONObject> result = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                for (Iterator<String> names = item.keys(); names.hasNext(); ) {
                    JSONArray entries = item.optJSONArray(names.next());
                    if (entries == null) {
                        continue;
                    }
                    for (int j = 0; j < entries.length(); j++) {
                        JSONObject entry = entries.optJSONObject(j);
                        if (entry != null && type.equals(entry.optString("type"))) {
                            result.add(entry);
                        }
                    }
                }
            }
            return result;
        }
    }
}
