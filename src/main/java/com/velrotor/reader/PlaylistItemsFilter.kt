/*
 * A pair passes this predicate only when its AudioItem is non-null; the tracking source may be
 * null.
 */
package com.velrotor.reader

import com.velrotor.reader.base.model.AudioTrackingSource
import com.velrotor.reader.base.model.room.AudioItem

import kotlin.Pair

internal object PlaylistItemsFilter : (Pair<AudioItem?, AudioTrackingSource?>) -> Boolean {
    override fun invoke(it: Pair<AudioItem?, AudioTrackingSource?>): Boolean {
        return it.first != null
    }
}
