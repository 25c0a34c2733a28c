/*
 * Runs a started, never bound foreground service that mirrors the shared player's state in one
 * notification. Two LiveData observers are registered forever in onCreate and removed in
 * onDestroy. They redraw the notification on each change of the playing flag or the current item.
 * A null item takes the service out of the foreground and stops it. The notification's button and
 * its dismissal come back as start intents whose action is routed to the player, so each start
 * first promotes the service with a fresh notification and only then acts.
 */
package com.velrotor.reader.base.audio.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.lifecycle.Observer
import com.velrotor.reader.base.R
import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.AudioRepository
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.base.navigator.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Foreground service that keeps the app alive while the shared player of [AudioPlayerHelper]
 * plays, with a media notification (play/pause, stop; a tap opens the audio queue). It leaves the
 * foreground when playback pauses and stops itself when playback is stopped.
 */
@AndroidEntryPoint
class AudioStreamingService : Hilt_AudioStreamingService() {

    /**
     * Source of the playing flag and the current item; the observers and every notification build
     * read it.
     */
    @Inject
    lateinit var audioPlayerHelper: AudioPlayerHelper

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var audioRepository: AudioRepository

    /**
     * The emitted value is ignored: updateNotification reads the player's state itself.
     */
    private val playingObserver = Observer<Boolean> { updateNotification() }

    /**
     * A null item means playback was stopped; REMOVE drops the notification with the foreground
     * state, so no paused card is left once the service ends.
     */
    private val nowPlayingObserver = Observer<AudioItem?> { item ->
        if (item == null) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            stopSelf()
        } else {
            updateNotification()
        }
    }

    override fun onCreate() {
        // super.onCreate must run first: the generated Hilt base injects the fields there, and the
        // next lines use them.
        super.onCreate()
        createChannel()
        // observeForever is used because the service is no lifecycle owner here; without the
        // removals in onDestroy the player's LiveData would keep the destroyed service referenced.
        audioPlayerHelper.isPlaying.observeForever(playingObserver)
        audioPlayerHelper.nowPlaying.observeForever(nowPlayingObserver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every start must bring the service into the foreground, also one from an action.
        startForeground(NOTIFICATION_ID, buildNotification())
        // A plain start with no known action only gets the foreground promotion; later changes
        // arrive through the observers.
        when (intent?.action) {
            ACTION_TOGGLE_PLAYBACK -> audioPlayerHelper.togglePlayPause()
            ACTION_STOP -> audioPlayerHelper.stop()
            ACTION_OPEN_QUEUE -> navigator.startAudioQueueActivity()
        }
        // togglePlayPause or stop may have changed the state the first notification showed, so it
        // is redrawn; with no current item this does nothing.
        updateNotification()
        // After the process is killed the service is not recreated; a new playback must start it
        // again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        audioPlayerHelper.isPlaying.removeObserver(playingObserver)
        audioPlayerHelper.nowPlaying.removeObserver(nowPlayingObserver)
        super.onDestroy()
    }

    private fun updateNotification() {
        // Without a current item there is nothing to show; the nowPlaying observer handles the
        // stop.
        if (audioPlayerHelper.currentPlayingSong() == null) return
        val notification = buildNotification()
        // While playing, startForeground with the same id only replaces the shown notification.
        if (audioPlayerHelper.isPlayingNow()) {
            startForeground(NOTIFICATION_ID, notification)
        } else {
            // Paused: the notification stays, but the system may stop the service.
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
            // DETACH leaves the card in place but no longer tied to the service, so the paused
            // version is posted through NotificationManager under the same id.
            getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification)
        }
    }

    private fun buildNotification(): Notification {
        val item = audioPlayerHelper.currentPlayingSong()
        // Read once so icon, label and ongoing flag agree: playing gives a pause icon, no label
        // and an ongoing card that can't be swiped away; paused gives a play icon, the play label
        // and a swipe that sends ACTION_STOP.
        val playing = audioPlayerHelper.isPlayingNow()
        val toggleAction = NotificationCompat.Action(
            if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
            // The play label names the action while paused; playing shows the pause icon alone.
            if (playing) null else getString(R.string.audio_notification_play),
            servicePendingIntent(ACTION_TOGGLE_PLAYBACK),
        )
        // Without an item the title falls back to the audio section's name; setOnlyAlertOnce keeps
        // the frequent redraws silent.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(item?.title ?: getString(R.string.audio_universe_title))
            // The screen is opened by the notification itself: a service started from it may
            // not start an activity.
            .setContentIntent(PendingIntent.getActivity(this, 0, navigator.audioQueueIntent(), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .setDeleteIntent(servicePendingIntent(ACTION_STOP))
            .addAction(toggleAction)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(playing)
            .build()
    }

    /**
     * The intent targets this service with only the action set, which onStartCommand dispatches;
     * each action's hash gives it its own request code.
     */
    private fun servicePendingIntent(action: String): PendingIntent = PendingIntent.getService(
        this,
        action.hashCode(),
        Intent(this, AudioStreamingService::class.java).setAction(action),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )

    private fun createChannel() {
        // Notification channels exist only from Android 8.0 on; creating an existing channel again
        // does not duplicate it, so each onCreate may call this. LOW importance shows the card
        // without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.audio_universe_title),
                NotificationManager.IMPORTANCE_LOW,
            )
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }

    /**
     * NOTIFICATION_ID is shared by startForeground and notify so both replace the same card; the
     * action strings are what onStartCommand matches.
     */
    companion object {
        const val CHANNEL_ID = "audio_playback_channel"
        const val NOTIFICATION_ID = 4712
        const val ACTION_TOGGLE_PLAYBACK = "com.velrotor.reader.audio.TOGGLE_PLAYBACK"
        const val ACTION_STOP = "com.velrotor.reader.audio.STOP"
        const val ACTION_OPEN_QUEUE = "com.velrotor.reader.audio.OPEN_QUEUE"
    }
}
