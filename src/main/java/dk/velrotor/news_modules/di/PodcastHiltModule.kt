/*
 * Binds the podcast module's click interface to one PodcastModuleDelegate, which Hilt creates once
 * and hands to every injection point in the app.
 */
package dk.velrotor.news_modules.di

import com.velrotor.reader.audio.universe.module.PodcastModule
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class PodcastHiltModule {

    @Singleton
    @Provides
    fun providePodcastModuleClicksInterface(): PodcastModule.PodcastModuleClicks {
        return PodcastModuleDelegate()
    }
}
