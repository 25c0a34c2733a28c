/*
 * Turns URL templates into request URLs and runs blocking GET requests. enrichUrl fills the
 * placeholder keys declared here with values from the app resources and User, and URL-encodes the
 * values that come from names or user input. getHttpResponse executes a request on the shared
 * OkHttp client and turns any non-2xx answer into an HttpException. removePassword keeps
 * credentials out of that exception's message.
 */
package com.velrotor.reader.base.network;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.R;
import com.velrotor.reader.base.exception.HttpException;
import com.velrotor.reader.base.utils.Replace;
import com.velrotor.reader.base.utils.User;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fills the app's standard placeholders into URL templates and fetches URLs with the shared
 * client.
 */
public final class URLHelper {

    /** The content server's base URL (string resource content_server_base_url). */
    public static final String BASE_URL = "BASE_URL";
    /**
     * These are the keys enrichUrl looks for; a template may use any subset of them.
     */
    public static final String PLATFORM = "PLATFORM";
    public static final String PACKAGE_NAME = "PACKAGE_NAME";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String CUSTOMER_PREFIX = "CUSTOMER_PREFIX";
    /** The customer whose info pages the app shows (string resource customer_prefix). */
    public static final String PRIMARY_CUSTOMER = "PRIMARY_CUSTOMER";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String USERNAME = "USERNAME";
    public static final String PASSWORD = "PASSWORD";

    private URLHelper() {
    }

    /**
     * The template with every standard placeholder it contains filled in; other placeholders are
     * left for the caller.
     */
    public static Replace enrichUrl(Replace template) {
        AppResources resources = ContextHolder.Companion.getInstance().getAppResources();
        // Free-text values pass through Uri.encode, so a username "a b&c" goes in as "a%20b%26c".
        // The base URL, the platform and the numeric version code go in unencoded.
        return template
                .replaceOptional(BASE_URL, resources.getString(R.string.content_server_base_url))
                .replaceOptional(PLATFORM, "android")
                .replaceOptional(PACKAGE_NAME, Uri.encode(resources.packageName()))
                .replaceOptional(APP_VERSION, String.valueOf(resources.versionCode()))
                .replaceOptional(CUSTOMER_PREFIX, Uri.encode(resources.getString(R.string.customer_prefix)))
                .replaceOptional(PRIMARY_CUSTOMER, Uri.encode(resources.getString(R.string.customer_prefix)))
                .replaceOptional(DEVICE_ID, Uri.encode(User.getDeviceId()))
                .replaceOptional(USERNAME, encodeOrEmpty(User.getUsername()))
                .replaceOptional(PASSWORD, encodeOrEmpty(User.getPassword()));
    }

    public static String enrichUrl(String url) {
        if (url == null) {
            return null;
        }
        return enrichUrl(Replace.in(url)).format().toString();
    }

    /**
     * Throws {@link HttpException} with the status code when the server answers with an error;
     * the caller closes a returned response.
     */
    public static Response getHttpResponse(String url) throws IOException, HttpException {
        // Request.Builder.url throws IllegalArgumentException for a URL OkHttp cannot parse;
        // isValidHttpUrl applies the same parse ahead of time.
        Request request = new Request.Builder().url(url).build();
        // execute() blocks the calling thread until the response headers arrive or a timeout
        // fires, so callers must not run this on the main thread.
        Response response = OkHttpFactory.INSTANCE.getClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            // The response is closed here because the caller never receives it; the status code
            // and message can still be read after close.
            closeResponse(response);
            // removePassword keeps credentials that enrichUrl filled in out of the exception text.
            throw new HttpException(response.code(), response.message() + " " + removePassword(url));
        }
        return response;
    }

    public static void closeResponse(@Nullable Response response) {
        if (response != null) {
            response.close();
        }
    }

    public static boolean isValidHttpUrl(@Nullable String url) {
        return url != null && HttpUrl.parse(url) != null;
    }

    /**
     * The URL with the password of its user info and of a password parameter masked, for logs.
     */
    public static String removePassword(@Nullable String url) {
        if (url == null) {
            return null;
        }
        return url.replaceAll("(://[^:/@]+):[^@/]*@", "$1:***@")
                .replaceAll("(?i)([?&]password=)[^&]*", "$1***");
    }

    private static String encodeOrEmpty(@Nullable String value) {
        return value == null ? "" : Uri.encode(value);
    }
}
