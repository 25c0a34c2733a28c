/*
 * The roots are kept in two fields, so the two calls have to come in this order on the same
 * instance. The move walks the tree recursively. A directory that cannot be renamed is recreated
 * at the target, its children are moved one by one, and the emptied source is deleted.
 */
package com.velrotor.reader.utilities

import java.io.File

/**
 * Moves the downloaded publications from one storage location to another: first the two roots
 * are given with [moveFilesBetweenStorageLocation], then [moveFilesFromOldStorageToNew] moves
 * every file, renaming where both roots share a file system and copying otherwise.
 */
class RenameAndMoveFiles {

    private var oldStorage: File? = null
    private var newStorage: File? = null

    fun moveFilesBetweenStorageLocation(oldStorage: File, newStorage: File) {
        this.oldStorage = oldStorage
        this.newStorage = newStorage
    }

    /**
     * Returns false when the roots were not set or a file could not be moved; files moved
     * before the failure stay at the new location.
     */
    fun moveFilesFromOldStorageToNew(): Boolean {
        val from = oldStorage ?: return false
        val to = newStorage ?: return false
        // The same location on both sides counts as success, with nothing done.
        if (from.absoluteFile == to.absoluteFile) return true
        if (!to.exists() && !to.mkdirs()) return false
        // all stops at the first failure and leaves the remaining files at the old root. An old
        // root that cannot be listed gives null and counts as success.
        return from.listFiles()?.all { move(it, File(to, it.name)) } ?: true
    }

    private fun move(source: File, target: File): Boolean {
        // renameTo is the cheap path and works only within one file system.
        if (source.renameTo(target)) return true
        if (source.isDirectory) {
            if (!target.exists() && !target.mkdirs()) return false
            val moved = source.listFiles()?.all { move(it, File(target, it.name)) } ?: true
            // delete succeeds only on an empty directory, so the source directory is removed only
            // when every child was moved.
            return moved && source.delete()
        }
        return try {
            // overwrite replaces a file already at the target; the source is deleted only after
            // the copy completes.
            source.copyTo(target, overwrite = true)
            source.delete()
        } catch (e: Exception) {
            false
        }
    }
}
