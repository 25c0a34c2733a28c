/*
 * Checks that Storage resolves relative paths against the folder chosen by the STORAGE_LOCATION
 * preference at the time of each call. A file written while external storage is set is found
 * there. After switching to internal storage, the same instance reads, writes and deletes under
 * filesDir, while getStorage(EXTERNAL_STORAGE) still reaches the old file. A ContextHolder is
 * built before any preference or Storage call, because none of the later calls is handed a
 * context.
 */
package com.velrotor.reader.base.utils.storage

import android.app.Application

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.preferences.ReaderPreferences
import com.velrotor.reader.base.utils.VolatileResources

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageTest {

    @Test
    fun filesFollowTheStorageLocationSetting() {
        val application = RuntimeEnvironment.getApplication()
        // The instance is thrown away; only the act of constructing it matters to the steps below.
        ContextHolder(application, AppResources(application, VolatileResources(application)))
        ReaderPreferenceUtilities.setPreferenceValue(ReaderPreferences.STORAGE_LOCATION, ReaderPreferences.EXTERNAL_STORAGE)

        Storage.getInstance().writeFile("<html/>".byteInputStream(), "acme/info.html")

        // getExternalFilesDir(null) is the app's external files root, so the expected file is its
        // acme/info.html child.
        val external = File(application.getExternalFilesDir(null), "acme/info.html")
        assertEquals("<html/>", external.readText())
        assertTrue(Storage.getInstance().doesFileExists("acme/info.html"))

        // after the setting changes, the app's storage is the new location; the old one stays reachable for the move
        ReaderPreferenceUtilities.setPreferenceValue(ReaderPreferences.STORAGE_LOCATION, ReaderPreferences.INTERNAL_STORAGE)
        // getFile(null) yields the storage root, which here is filesDir once the setting reads
        // INTERNAL_STORAGE.
        assertEquals(application.filesDir, Storage.getInstance().getFile(null))
        // The same relative path now resolves under filesDir, where nothing has been written yet.
        assertFalse(Storage.getInstance().doesFileExists("acme/info.html"))
        assertEquals(external, Storage.getStorage(ReaderPreferences.EXTERNAL_STORAGE).getFile("acme/info.html"))

        Storage.getInstance().writeFile("<p/>".byteInputStream(), "acme/info.html")
        assertEquals("<p/>", File(application.filesDir, "acme/info.html").readText())
        // Deleting through the instance removes only the internal copy; the external file written
        // first must still exist afterwards.
        Storage.getInstance().deleteFile("acme/info.html")
        assertFalse(Storage.getInstance().doesFileExists("acme/info.html"))
        assertTrue(external.exists())
    }
}
