/*
 * Declares the Room schema of two tables, podcasts and their episodes, and exposes the one DAO
 * through which PodcastDaoHelper reads and rewrites them.
 */
package com.velrotor.reader.base.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.velrotor.reader.base.database.dao.PodcastDao
import com.velrotor.reader.base.model.room.Podcast
import com.velrotor.reader.base.model.room.PodcastEpisode

/**
 * The app's Room database of audio data: podcasts and their episodes. CoreModule builds the one
 * instance with Room.databaseBuilder(application, VelrotorDatabase::class.java, NAME).
 */
@Database(entities = [Podcast::class, PodcastEpisode::class], version = 1, exportSchema = false)
abstract class VelrotorDatabase : RoomDatabase() {

    abstract fun podcastDao(): PodcastDao

    companion object {
        /**
         * Renaming this file name makes Room open a new, empty database next to the old one.
         */
        const val NAME = "velrotor_room.db"
    }
}
