/*
 * A file is written to internal storage, then the settings fragment is added to a bare activity.
 * The storage_location preference is made to accept EXTERNAL, and the test polls until the stored
 * setting reads EXTERNAL. The file must then be readable at the external files directory and
 * through Storage, and gone from its old place.
 */
package dk.velrotor.news_modules.ui.settings.group

import android.os.Environment
import android.os.Looper

import androidx.preference.ListPreference

import com.velrotor.reader.base.BaseKtActivity
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.preferences.ReaderPreferences
import com.velrotor.reader.base.utils.storage.Storage

import dk.velrotor.news_modules.ui.settings.SettingsPreferenceFragment

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageSettingsTest {

    @Test
    fun choosingAnotherLocationMovesTheStoredFilesThere() {
        // External storage is reported as mounted so the external location can be chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Starting from internal storage makes the change to EXTERNAL a real move.
        ReaderPreferenceUtilities.setPreferenceValue(ReaderPreferences.STORAGE_LOCATION, ReaderPreferences.INTERNAL_STORAGE)
        Storage.getInstance().writeFile("jpeg".byteInputStream(), "issues/demo/7/page_1.jpg")
        // The old file is kept so the test can check, at the end, that the internal copy was
        // removed.
        val old = Storage.getInstance().getFile("issues/demo/7/page_1.jpg")
        val activity = Robolectric.buildActivity(BaseKtActivity::class.java).setup().get()
        val fragment = SettingsPreferenceFragment.newInstance(activity.authenticateManager)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // callChangeListener runs the preference's listener with the new value without storing it.
        // true means the listener accepted the value.
        assertTrue(fragment.findPreference<ListPreference>("storage_location")!!.callChangeListener("EXTERNAL"))
        val deadline = System.currentTimeMillis() + 5_000
        // The loop polls for up to five seconds of wall time, idling the main looper each pass,
        // until the stored location reads EXTERNAL.
        while (System.currentTimeMillis() < deadline && currentLocation() != "EXTERNAL") {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("EXTERNAL", currentLocation())
        // The file is read at its relative path under getExternalFilesDir(null) to prove it was
        // copied there.
        assertEquals("jpeg", File(activity.getExternalFilesDir(null), "issues/demo/7/page_1.jpg").readText())
        assertEquals("jpeg", Storage.getInstance().getFile("issues/demo/7/page_1.jpg").readText())
        assertFalse(old.exists())
    }

    private fun currentLocation() =
        ReaderPreferenceUtilities.getPreferencesString(ReaderPreferences.STORAGE_LOCATION, ReaderPreferences.EXTERNAL_STORAGE)
}
