/*
 * Maps relative paths onto one of three storage roots and writes files there atomically. getRoot
 * resolves the root on every call. An instance made with getStorage uses its fixed location. The
 * shared instance reads the "storage_location" preference, which defaults to external. Every file
 * operation goes through getFile, which returns null when the root is unavailable; callers turn
 * that into false, an IOException or a no-op.
 */
package com.velrotor.reader.base.utils.storage;

import android.content.Context;
import android.os.StatFs;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities;
import com.velrotor.reader.base.preferences.ReaderPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's file storage (downloaded issues, audio, cached HTML), with paths relative to the root
 * folder of a storage location: "INTERNAL" (app files folder), "EXTERNAL" (the app's folder on the
 * primary shared storage) or "SD_CARD" (the app's folder on a removable card).
 * {@link #getInstance()} follows the location chosen in the "storage_location" setting, so after
 * the setting changes its files are read and written at the new location.
 */
public final class Storage {

    /**
     * Its null location makes getRoot read the preference on every call instead of fixing a root
     * once.
     */
    private static final Storage INSTANCE = new Storage(null);

    /** The fixed location, or null to follow the setting. */
    @Nullable
    private final String location;

    private Storage(@Nullable String location) {
        this.location = location;
    }

    /**
     * The storage at the location chosen in the settings.
     */
    public static Storage getInstance() {
        return INSTANCE;
    }

    /**
     * The storage at the given location ("INTERNAL", "EXTERNAL" or "SD_CARD").
     */
    public static Storage getStorage(String location) {
        // A new instance per call; unlike getInstance, it keeps its location when the setting
        // changes.
        return new Storage(location);
    }

    public static long getFreeBytes(StatFs statFs) {
        return statFs.getAvailableBytes();
    }

    /**
     * The file at the path relative to this storage's root, or the root itself for null; null
     * when the location is not available (e.g. no SD card).
     */
    public File getFile(@Nullable String relativePath) {
        File root = getRoot();
        if (root == null) {
            return null;
        }
        return relativePath == null ? root : new File(root, relativePath);
    }

    public boolean doesFileExists(String relativePath) {
        File file = getFile(relativePath);
        return file != null && file.exists();
    }

    /**
     * Writes the stream to the file at the relative path, replacing the file only once the whole
     * stream is written. The caller closes the stream.
     */
    public void writeFile(InputStream inputStream, String relativePath) throws IOException {
        File file = getFile(relativePath);
        if (file == null) {
            throw new IOException("Storage location not available for " + relativePath);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        // Data goes to a sibling ".part" file first, so a failed or interrupted write never leaves
        // a truncated file under the real name.
        File partFile = new File(file.getPath() + ".part");
        try (OutputStream outputStream = new FileOutputStream(partFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A read or write failure deletes the partial file and rethrows; any existing file
            // under the real name is left untouched.
            partFile.delete();
            throw e;
        }
        // && binds tighter than ||, so this fails when an existing target cannot be deleted or
        // when the rename fails. Between the delete and the rename, the path briefly has no file.
        if (file.exists() && !file.delete() || !partFile.renameTo(file)) {
            partFile.delete();
            throw new IOException("Cannot write " + file);
        }
    }

    public void deleteFile(String relativePath) {
        File file = getFile(relativePath);
        if (file != null) {
            file.delete();
        }
    }

    /**
     * The app's folders on the shared storages: index 0 the primary one, index 1 an SD card if
     * any. An element is null while its storage is not available.
     */
    public File[] getStorageDirs() {
        return ContextCompat.getExternalFilesDirs(context(), null);
    }

    private File getRoot() {
        String current = location != null ? location
                : ReaderPreferenceUtilities.getPreferencesString(ReaderPreferences.STORAGE_LOCATION, ReaderPreferences.EXTERNAL_STORAGE);
        if (ReaderPreferences.INTERNAL_STORAGE.equals(current)) {
            return context().getFilesDir();
        }
        if (ReaderPreferences.SD_CARD_STORAGE.equals(current)) {
            File[] dirs = getStorageDirs();
            // A device with only one shared storage has no SD card root; the element itself may
            // still be null while the card is unmounted.
            return dirs.length > 1 ? dirs[1] : null;
        }
        // Can be null while shared storage is unavailable, which getFile passes on as null.
        return context().getExternalFilesDir(null);
    }

    private static Context context() {
        return ContextHolder.Companion.getInstance().getContext();
    }
}
