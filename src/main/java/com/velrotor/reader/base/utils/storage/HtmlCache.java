/*
 * Wraps a DiskLruCache whose open, clear and close all run under one lock, so they never
 * interleave. The cache object lives in diskLruCache. It is opened in the constructor only when
 * the params ask for it, and replaced by a fresh one after clearCache. close or a failed open sets
 * it to null. While it is null, clearCache and close do nothing.
 */
package com.velrotor.reader.base.utils.storage;

import android.content.Context;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.velrotor.reader.base.utils.L;

import java.io.File;
import java.io.IOException;

/**
 * Disk cache (least recently used entries go first) of the HTML generated for dynamic articles,
 * in a sub-folder of the app's cache folder.
 */
public class HtmlCache {

    private static final String TAG = "HtmlCache";
    /**
     * DiskLruCache discards its stored entries when it is opened with a different app version, so
     * changing this number empties the cache.
     */
    private static final int APP_VERSION = 1;
    /**
     * One value, the page, per entry.
     */
    private static final int VALUE_COUNT = 1;
    /**
     * 10 MiB, i.e. 10,485,760 bytes; beyond this, the least recently used entries are evicted.
     */
    private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

    private final HtmlCacheParams params;
    private final Object diskCacheLock = new Object();
    private DiskLruCache diskLruCache;

    public HtmlCache(HtmlCacheParams params) {
        this.params = params;
        if (params.initDiskCacheOnCreate) {
            initDiskCache();
        }
    }

    private void initDiskCache() {
        synchronized (diskCacheLock) {
            // Reopens only when there is no cache or it was closed, so repeated calls keep the
            // open instance.
            if (diskLruCache == null || diskLruCache.isClosed()) {
                try {
                    diskLruCache = DiskLruCache.open(params.diskCacheDir, APP_VERSION, VALUE_COUNT, DISK_CACHE_SIZE);
                } catch (IOException e) {
                    // A failed open leaves the field null rather than half set up, and the error
                    // is logged.
                    diskLruCache = null;
                    L.e(TAG, "initDiskCache - " + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Removes every cached page.
     */
    public void clearCache() {
        synchronized (diskCacheLock) {
            if (diskLruCache != null && !diskLruCache.isClosed()) {
                try {
                    diskLruCache.delete();
                } catch (IOException e) {
                    L.e(TAG, "clearCache - " + e.getMessage(), e);
                }
                // delete closes the cache and removes its folder, so a new cache is opened in the
                // same folder right away, still under the lock.
                diskLruCache = null;
                initDiskCache();
            }
        }
    }

    /**
     * Closes the cache; it must not be used afterwards.
     */
    public void close() {
        synchronized (diskCacheLock) {
            if (diskLruCache != null) {
                try {
                    if (!diskLruCache.isClosed()) {
                        diskLruCache.close();
                    }
                } catch (IOException e) {
                    L.e(TAG, "close - " + e.getMessage(), e);
                }
                diskLruCache = null;
            }
        }
    }

    /**
     * Where the cache lives and whether it is opened on creation.
     */
    public static class HtmlCacheParams {

        final File diskCacheDir;
        /**
         * False by default, so unless the caller sets it before constructing HtmlCache, the cache
         * is never opened.
         */
        public boolean initDiskCacheOnCreate = false;

        /**
         * @param uniqueName the cache's sub-folder of the app's cache folder
         */
        public HtmlCacheParams(Context context, String uniqueName) {
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }
    }
}
