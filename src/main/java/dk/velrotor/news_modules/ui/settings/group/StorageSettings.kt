/*
 * Builds the storage section of a settings screen and keeps the chosen storage location and
 * auto-delete option in step with stored preferences. Construction runs the setup steps in a fixed
 * order. First titles and entry arrays are set. Then the location list is filled with the volumes
 * found and given a change listener. That listener moves files on a background coroutine and shows
 * progress from local broadcasts. Last, the auto-delete option is either removed or given a
 * default and a listener. The "storage_location" key is written through ReaderPreferenceUtilities
 * and read back from mSharedPreferences.
 */
package dk.velrotor.news_modules.ui.settings.group

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Environment
import android.os.StatFs
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.velrotor.reader.Application
import com.velrotor.reader.R
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.network.DownloadManager
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.utils.AutoDelete
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.ResourcesUtilities
import com.velrotor.reader.base.utils.storage.Storage
import com.velrotor.reader.utilities.RenameAndMoveFiles

import dk.velrotor.news_modules.ui.settings.stylePreference.CustomListPreference
import dk.velrotor.news_modules.ui.settings.stylePreference.CustomPreferenceCategory

import java.io.File
import java.text.DecimalFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds preferences looked up by key from the fragment. When activity is null, a location change
 * is accepted without moving files, and no coroutine launched through it runs.
 */
class StorageSettings(
        private val activity: FragmentActivity?,
        private val resources: AppResources,
        private val mSharedPreferences: SharedPreferences,
        pref: PreferenceFragmentCompat
) {

    /**
     * Each lookup returns null when the key is not in the fragment's preference hierarchy, so
     * every later use checks for null first.
     */
    private val storageCategory = pref.findPreference<CustomPreferenceCategory>("storage_category")
    private val storageLocationPreference = pref.findPreference<CustomListPreference>("storage_location")
    private val autoDeletePreference = pref.findPreference<CustomListPreference>("auto_delete")

    /**
     * The order matters: setupPreferences sets fixed entry values, which setupStorageLocation then
     * replaces with the volumes actually detected.
     */
    init {
        setupPreferences()
        setupStorageLocation()
        setupAutoDelete()
    }

    private fun setupPreferences() {
        storageCategory?.title = resources.getString(R.string.storage_preferences)
        storageLocationPreference?.title = resources.getString(R.string.storage_location)
        storageLocationPreference?.setDefaultValue(resources.getString(R.string.external_storage))
        storageLocationPreference?.setEntryValues(resources.getStringArray(R.array.storage_entries_location))
        autoDeletePreference?.title = resources.getString(R.string.auto_delete_title, resources.getString(R.string.papers))
        autoDeletePreference?.setDefaultValue(resources.getString(R.string.external_storage))
        autoDeletePreference?.entries = resources.getStringArray(R.array.auto_delete_options)
        autoDeletePreference?.entryValues = resources.getStringArray(R.array.auto_delete_values)
    }

    /**
     * Builds two parallel lists, with labels in entries and keys in entryValues. Index 1 of
     * storageDirs is treated as the SD card and index 0 as the primary volume. With both mounted
     * the values are ["SD_CARD", "EXTERNAL"]; with only the first mounted they are just
     * ["EXTERNAL"].
     */
    private fun populateStorageLocations(storageLocation: CustomListPreference) {
        val storageDirs = Storage.getInstance().storageDirs
        val locations: MutableList<CharSequence> = ArrayList()
        val values: MutableList<CharSequence> = ArrayList()

        // try to populate the sd card
        if (storageDirs.size > 1 && storageDirs[1] != null) {
            val sdCardPath = storageDirs[1]
            if (sdCardPath.exists() && isStorageMounted(sdCardPath)) {
                // The free byte count is passed on to formatStorageLabel, which shows it in GB.
                val freeGb: Long = Storage.getFreeBytes(StatFs(sdCardPath.absolutePath))
                locations.add(formatStorageLabel(resources.getString(R.string.sd_card_storage), freeGb))
                values.add("SD_CARD")
            }
        }

        // try to populate the external storage
        if (storageDirs.isNotEmpty() && storageDirs[0] != null) {
            val externalPath = storageDirs[0]
            // The primary directory is checked with the global external storage state, while the
            // SD card is checked with its own directory state.
            if (externalPath.exists() && Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val freeGb: Long = Storage.getFreeBytes(StatFs(externalPath.absolutePath))
                locations.add(formatStorageLabel(resources.getString(R.string.internal_storage), freeGb))
                values.add("EXTERNAL")
            }
        }
        // Both arrays must keep the same length and order, because ListPreference maps an index in
        // one to the same index in the other.
        storageLocation.entries = locations.toTypedArray()
        storageLocation.entryValues = values.toTypedArray()
        // The saved value, "EXTERNAL" when unset, is written back and selected. An unknown value
        // is only logged.
        val preference = ReaderPreferenceUtilities.getPreferencesString("storage_location", "EXTERNAL")
        setStorageValue(storageLocation, preference)
    }

    /**
     * Blocks changes while downloads are running or pending. The listener returns true on every
     * path, so the new value is stored at once. If the move later fails, confirmStorageMove puts
     * the old value back.
     */
    private fun configureLocationPreference(storageLocation: CustomListPreference) {
        val downloadManager = DownloadManager()
        storageLocation.isEnabled = !downloadManager.isDownloadsRunningOrPending
        storageLocation.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val newLocation = newValue as String
            val oldLocation = mSharedPreferences.getString("storage_location", "EXTERNAL")
            // Picking the same location, having no activity or having no stored old value skips
            // the move, but the new value is still accepted.
            if (newLocation == oldLocation || activity == null || oldLocation == null) {
                return@OnPreferenceChangeListener true
            }
            // A non-cancelable horizontal dialog stays up until moveArticlesToNewStorage dismisses
            // it on success or failure.
            val progressDialog = ProgressDialog(activity)
            progressDialog.setMessage(resources.getString(R.string.moving_publications_message))
            progressDialog.setCancelable(false)
            progressDialog.isIndeterminate = false
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog.show()
            val movingFilesReceiver: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if ("com.velrotor.reader.file.moved.action" == intent.action) {
                        // Counts arrive as longs and are narrowed to Int. For example, moved 3 of
                        // total 10 sets max 10 and progress 3.
                        val movedFiles = intent.getLongExtra("com.velrotor.areader.moved_files", 0).toInt()
                        val totalFiles = intent.getLongExtra("com.velrotor.areader.total_files", 0).toInt()
                        // Broadcasts that arrive after the dialog is dismissed are ignored by this
                        // check.
                        if (progressDialog.isShowing) {
                            progressDialog.max = totalFiles
                            progressDialog.progress = movedFiles
                        }
                    }
                }
            }
            val localBroadcastManager = LocalBroadcastManager.getInstance(storageLocation.context)
            localBroadcastManager.registerReceiver(movingFilesReceiver, IntentFilter("com.velrotor.reader.file.moved.action"))

            // Move downloaded issues or newspapers to the specified location
            moveArticlesToNewStorage(activity, newLocation, oldLocation, storageLocation, progressDialog)
            true
        }
    }

    /**
     * Treats the value as bytes and divides by 1024 three times, keeping one decimal. For example,
     * 5368709120 gives "label\n5.0 GB " followed by the R.string.free text. A negative count
     * returns the plain label.
     */
    private fun formatStorageLabel(label: String, gb: Long): SpannableString {
        return if (gb >= 0) {
            val sizeInMeg = gb / 1024.0 / 1024.0 / 1024.0
            val formatter = DecimalFormat()
            formatter.minimumFractionDigits = 1
            formatter.maximumFractionDigits = 1
            val result = formatter.format(sizeInMeg) + " GB " + resources.getString(R.string.free)
            val span = SpannableString("$label\n$result")
            // The span starts at label.length, so the newline and the free-space line are shown at
            // 0.8 size in gray.
            span.setSpan(RelativeSizeSpan(0.8f), label.length, span.length, 0)
            span.setSpan(ForegroundColorSpan(Color.GRAY), label.length, span.length, 0)
            span
        } else {
            SpannableString(label)
        }
    }

    /**
     * Launches on the activity's lifecycle scope and returns without waiting. It does nothing when
     * activity is null. The preference is written on IO first, then the list selection is updated
     * on Main.
     */
    private suspend fun confirmStorageMove(preference: ListPreference, store: String) {
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            ReaderPreferenceUtilities.setPreferenceValue("storage_location", store)
            withContext(Dispatchers.Main) {
                setStorageValue(preference, store)
            }
        }
    }

    /**
     * Only the three known keys are accepted. Each one writes the saved setting and the
     * ListPreference value together, so both match. Any other value, including null, is only
     * logged. "INTERNAL" is handled here even though populateStorageLocations offers only
     * "SD_CARD" and "EXTERNAL".
     */
    private fun setStorageValue(preference: ListPreference, valueSelected: String?) {
         when (valueSelected) {
            "INTERNAL" -> {
                ReaderPreferenceUtilities.setPreferenceValue("storage_location", "INTERNAL")
                preference.value = "INTERNAL"
            }
            "EXTERNAL" -> {
                ReaderPreferenceUtilities.setPreferenceValue("storage_location", "EXTERNAL")
                preference.value = "EXTERNAL"
            }
            "SD_CARD" -> {
                ReaderPreferenceUtilities.setPreferenceValue("storage_location", "SD_CARD")
                preference.value = "SD_CARD"
            }
            else -> Logging.debug(Companion.tag, "Error on setStorageValueAndSummary")
        }
    }

    private fun setupAutoDelete() {
        // Both preferences are needed, since removing the option goes through the category.
        if (autoDeletePreference == null || storageCategory == null) {
            return
        }
        val autoDeleteEnabled = Application.getVR().getBoolean(R.bool.auto_delete_enable)
        if (!autoDeleteEnabled) {
            // When the resource flag is false, the option is taken out of the category and no
            // listener is set.
            storageCategory.removePreference(autoDeletePreference)
        } else {
            var papers = resources.getString(R.string.papers)
            val autoDeleteTitle = resources.getString(R.string.auto_delete_title, papers)
            autoDeletePreference.title = autoDeleteTitle
            val autoDeleteOptions = resources.getStringArray(R.array.auto_delete_options)
            val autoDeleteValues = resources.getStringArray(R.array.auto_delete_values)
            val defaultAutoDelete = resources.getString(R.string.auto_delete_default_value)

            // Use the configured default when no value has been chosen yet
            if (autoDeleteValues.contains(defaultAutoDelete) && autoDeletePreference.value == null) {
                try {
                    val defaultAutoDeleteIndex = autoDeleteValues.indexOf(defaultAutoDelete)
                    autoDeletePreference.value = autoDeleteValues[defaultAutoDeleteIndex]
                } catch (ex: Exception) {
                    Logging.debug(Companion.tag, "Error into setting the default value of from auto_delete_options")
                }
            } else {
                Logging.debug(Companion.tag, "The default value of auto_delete_default_value is not present into our range criteria")
            }
            // The last entry of auto_delete_values clears autoDeletePrevention on matching
            // catalogs. Any other value starts an AutoDelete run if the flag is still enabled. In
            // both cases the value is also written under "auto_delete" and accepted.
            autoDeletePreference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue == autoDeleteValues.last()) {
                    activity?.lifecycleScope?.launch(Dispatchers.IO) {
                        // Holds the AutoDelete class monitor, so this loop cannot overlap other
                        // code that locks the same monitor.
                        synchronized(AutoDelete::class.java) {
                            val databaseHelper = DatabaseHelper.getDatabaseHelper()
                            // Picks catalogs whose partialcontent column equals the name of
                            // Catalog.getPartialContentFull(). Only catalogs that still carry the
                            // flag are updated in the database.
                            val catalogs = ArrayList(databaseHelper.getCatalogs(null, null,
                                    "partialcontent = '" + Catalog.getPartialContentFull().name + "'"))
                            // Allows auto delete to remove the downloaded issues
                            for (c in catalogs) {
                                if (c.autoDeletePrevention) {
                                    c.autoDeletePrevention = false
                                    databaseHelper.updateCatalogPreventAutoDeleteState(c)
                                }
                            }
                        }
                    }
                } else {
                    activity?.lifecycleScope?.launch(Dispatchers.IO) {
                        if (ContextHolder.instance.appResources.getBoolean(R.bool.auto_delete_enable)) {
                            val delete = AutoDelete()
                            // AutoDelete runs as a Runnable on its own thread, started from the IO
                            // coroutine.
                            Thread(delete).start()
                        }
                    }
                }
                val editor = mSharedPreferences.edit()
                editor.putString("auto_delete", (newValue as String))
                editor.apply()
                true
            }
        }
    }


    /**
     * Does nothing when the fragment has no "storage_location" preference.
     */
    private fun setupStorageLocation() {
        if (storageLocationPreference != null) {
            populateStorageLocations(storageLocationPreference)
            configureLocationPreference(storageLocationPreference)
        }
    }

    /**
     * Checks the state of the given directory's own volume, not the primary storage state.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun isStorageMounted(storageDir: File): Boolean {
        return Environment.getStorageState(storageDir) == Environment.MEDIA_MOUNTED
    }


    /**
     * Works on IO. It resolves the root directories for both location keys and hands them to
     * RenameAndMoveFiles. On success it saves newLocation and dismisses the dialog. A missing
     * root, a false result or a thrown exception dismisses the dialog and restores oldLocation;
     * the last two also show a toast and log.
     */
    private fun moveArticlesToNewStorage(activity: FragmentActivity, newLocation: String, oldLocation: String, storageSetting : ListPreference, dialog : ProgressDialog) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val oldStorage = Storage.getStorage(oldLocation).getFile(null)
            val newStorage = Storage.getStorage(newLocation).getFile(null)
            // A location key with no resolvable directory ends the move early. The dialog is
            // closed and the list is set back to the old key.
            if (oldStorage == null || newStorage == null) {
                withContext(Dispatchers.Main) {
                    dialog.dismiss()
                }
                // The listener has already accepted the new value, so this call is what switches
                // the stored setting and the selection back.
                confirmStorageMove(storageSetting, oldLocation)
                return@launch
            }
            var isSuccess: Boolean
            try {
                val renameAndMoveFiles = RenameAndMoveFiles()
                renameAndMoveFiles.moveFilesBetweenStorageLocation(oldStorage, newStorage)
                // The move counts as a success only when this returns true. A false result or an
                // exception falls through to the failure path below.
                isSuccess = renameAndMoveFiles.moveFilesFromOldStorageToNew()
                if (isSuccess) {
                    confirmStorageMove(storageSetting, newLocation)
                }
            } catch (ex: Exception) {
                isSuccess = false
            }
            try {
                // On success the progress dialog is dismissed here.
                if (isSuccess) {
                    withContext(Dispatchers.Main) {
                        dialog.dismiss()
                    }
                    return@launch
                }

            } catch (ex: Exception) {
                // a failure here is handled like a failed move below
            }
            // A failed or thrown move ends here: the dialog is dismissed, the user is told, and the
            // old location is stored again.
            val text = ResourcesUtilities.getStringWithDefaultPublicationsTerm(R.string.error_moving_files)
            withContext(Dispatchers.Main) {
                dialog.dismiss()
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
            }
            confirmStorageMove(storageSetting, oldLocation)
            Logging.debug(TAG, "Error on moving the files from $oldLocation to $newLocation")
        }
    }
    /**
     * tag holds the class's simple name, and TAG exposes the same value outside the class.
     */
    companion object {
        private val tag: String = StorageSettings::class.java.simpleName

        val TAG = tag
    }


}
