/*
 * Checks that the YouTube playlist id and Google developer API key string resources are filled in,
 * and logs a debug message for each one that is empty.
 */
package dk.velrotor.youtube.util

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.utils.Logging
import dk.velrotor.youtube.R

class VerificationYoutubeModule(private val resources: AppResources) {

    /**
     * This only logs and returns nothing, so callers carry on even when both values are empty.
     */
    fun checkField() {

        if (resources.getString(R.string.youtube_playlist_id).isEmpty()) {
            Logging.debug(this, "In order to use the Youtube module, you will need to fill the  youtube_playlist_id  into the app-config.xml")
        }

        if (resources.getString(R.string.google_developer_api_key).isEmpty()) {
            Logging.debug(this, "In order to use the Youtube module, you will need to fill the google_developer_api_key into the app-config.xml")
        }
    }
}
