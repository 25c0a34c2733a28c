/*
 * Hosts the play queue screen: on first creation it puts an AudioQueueFragment into the content
 * area; after recreation the fragment manager restores that fragment instead, so it is not added
 * twice.
 */
package com.velrotor.reader.audio.universe.queue

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint

/**
 * "My audio": shows the play queue in an [AudioQueueFragment].
 */
@AndroidEntryPoint
class AudioQueueActivity : Hilt_AudioQueueActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, AudioQueueFragment())
                .commit()
        }
    }
}
