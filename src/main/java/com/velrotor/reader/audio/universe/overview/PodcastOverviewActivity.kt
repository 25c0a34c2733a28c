/*
 * Opens the overview of one podcast: the id from the launch intent goes into a new
 * PodcastOverviewFragment, and a missing id closes the activity at once.
 */
package com.velrotor.reader.audio.universe.overview

import android.os.Bundle
import com.velrotor.reader.base.navigator.Navigator
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows one podcast ([Navigator.EXTRA_PODCAST_ID]) in a [PodcastOverviewFragment].
 */
@AndroidEntryPoint
class PodcastOverviewActivity : Hilt_PodcastOverviewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val podcastId = intent.getStringExtra(Navigator.EXTRA_PODCAST_ID)
        if (podcastId == null) {
            finish()
            return
        }
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and a second add would stack a copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PodcastOverviewFragment.newInstance(podcastId))
                .commit()
        }
    }
}
