/*
 * Extends the Hilt activity base with shared behaviour that subclasses trigger. Deep links flow
 * from the intent through onResume, where the intent is marked handled, its host is rewritten into
 * the path, and the parser receives the injected repositories, navigator and preferences.
 * deeplinkNavigateToTabbarItem only stores its map here and is open for subclasses to navigate.
 * The audio overlay is created the first time it is placed and from then on follows nowPlaying to
 * add the player sheet. The push and auto-delete messages are one-shot dialogs that clear their
 * own trigger.
 */
package com.velrotor.reader.base

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.doOnNextLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.AudioRepository
import com.velrotor.reader.base.audio.player.AudioPlayerUIBottomSheet
import com.velrotor.reader.base.audio.utils.AudioPlayerManager
import com.velrotor.reader.base.di.CoreEntryPoint
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.parsers.handleDeepLinking
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.preferences.ReaderPreferences
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.Keys
import com.velrotor.reader.mvvm.core.DialogHelper

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors

import javax.inject.Inject

/**
 * Base of the app's activities: the injected core objects, deep links (handled for the current
 * intent on every resume, once per intent), opening an issue found for a deep link, navigation
 * to a tab item, the push message the activity was started with, and the place of the floating
 * audio overlay.
 */
@AndroidEntryPoint
open class BaseKtActivity : Hilt_BaseKtActivity() {

    @Inject
    open lateinit var openCatalogHelper: OpenCatalogHelper

    @Inject
    open lateinit var appResources: AppResources

    @Inject
    open lateinit var appPrefs: AppPrefs

    @Inject
    open lateinit var audioPlayerHelper: AudioPlayerHelper

    @Inject
    open lateinit var audioRepository: AudioRepository

    @Inject
    open lateinit var authenticateManager: AuthenticateManager

    @Inject
    open lateinit var kioskRepository: KioskRepository

    @Inject
    open lateinit var navigator: Navigator

    @Inject
    open lateinit var userPrefs: UserPreferences

    /** Shows this activity's questions to the user. */
    val dialogHelper: DialogHelper = DialogHelper(this)

    /**
     * Looked up through the Hilt entry point on every read instead of being injected into a field.
     */
    val audioPlayerManager: AudioPlayerManager
        get() = EntryPointAccessors.fromApplication(applicationContext, CoreEntryPoint::class.java).audioPlayerManager()

    /** Parameters of the last deep link to a tab item (e.g. "title", "goto", "kioskcontainer"). */
    var deeplinkMap: Map<String, String> = emptyMap()

    /** The intent whose deep link has been handled (or is left to another screen). */
    protected var handledIntent: Intent? = null

    private var audioOverlay: FrameLayout? = null

    /**
     * These functions carry other JVM names because the properties already generate
     * getAppResources, getAuthenticateManager and getDeeplinkMap. Java callers reach them as
     * appResourcesFn and so on.
     */
    @JvmName("appResourcesFn")
    fun getAppResources(): AppResources = appResources

    @JvmName("authenticateManagerFn")
    fun getAuthenticateManager(): AuthenticateManager = authenticateManager

    @JvmName("deeplinkMapFn")
    fun getDeeplinkMap(): Map<String, String>? = deeplinkMap

    fun cleanDeepLinkMap() {
        deeplinkMap = emptyMap()
    }

    /**
     * Stores the new intent as the activity's intent. The next onResume then sees an object that
     * differs from handledIntent and handles its deep link.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        val current = intent
        // Compared by identity. A resume with the same intent object, for example after returning
        // from another screen, does nothing, so each intent is handled once.
        if (current != null && current !== handledIntent) {
            handledIntent = current
            moveHostIntoPath(current)
            handleDeepLinking(current, this, appResources, kioskRepository, navigator, userPrefs)
        }
    }

    /**
     * In a link of the app's scheme, `<scheme>://titles/...`, the first word of the deep-link path
     * stands where a URI has its host; the parser reads the path, so the word goes back into it.
     */
    private fun moveHostIntoPath(intent: Intent) {
        // Example: with the app's scheme, a link whose authority is "titles" and whose path is
        // "/abc/2" becomes one with no authority and the path "/titles/abc/2". A link of another
        // scheme, or one with no authority, is left unchanged. The encoded forms are used, so
        // escaped characters stay escaped.
        val data = intent.data ?: return
        val host = data.encodedAuthority
        if (data.scheme == appResources.getString(R.string.scheme) && !host.isNullOrEmpty()) {
            intent.data = data.buildUpon().encodedAuthority(null).encodedPath("/" + host + (data.encodedPath ?: "")).build()
        }
    }

    /** Opens the tab item of [type] with [map] as its deep-link parameters; here they are only kept. */
    open fun deeplinkNavigateToTabbarItem(type: String, map: Map<String, String>) {
        deeplinkMap = map
    }

    /**
     * Opens the issue a deep link asks for: the one with [catalogId] if it is not -1, else the one
     * published on [date], else the first (newest) one. Returns false when there is none.
     */
    suspend fun findProvisionalAndOpen(
        provisionalItems: List<ProvisionalItem>,
        date: String,
        catalogId: Int,
        articleRefId: String?,
        page: Int,
        trackingSource: PublicationTrackingSource
    ): Boolean {
        // A catalogId of -1 means no catalog was given. Example: two items with catalogs 5 and 7
        // and dates d1 and d2. catalogId 7 picks the second; -1 with date d2 picks the second; -1
        // with an unknown date picks the first. catalogId 9 finds nothing and returns false,
        // without falling back to the date.
        val item = if (catalogId != -1) {
            provisionalItems.firstOrNull { it.catalog == catalogId }
        } else {
            provisionalItems.firstOrNull { it.publicationDate == date } ?: provisionalItems.firstOrNull()
        } ?: return false

        // Opening or downloading is left to OpenCatalogHelper, which uses this activity's
        // dialogHelper for its questions. Returning true only says that an item was found.
        openCatalogHelper.openProvisionalOrDownload(
            publicationTrackingSource = trackingSource,
            provisional = item,
            dialogHelper = dialogHelper,
            page = page,
            articleRefID = articleRefId
        )
        return true
    }

    fun <T : ViewModel> getViewModel(clazz: Class<T>): T = ViewModelProvider(this).get(clazz)

    /**
     * Places the floating audio overlay at the bottom of the screen, above the bottom navigation
     * bar when this screen has one; while audio plays, the overlay shows the player sheet.
     */
    fun moveAudioOverlayAboveBottomBar() {
        val content = findViewById<ViewGroup>(android.R.id.content) ?: return
        // Created once per activity, and the nowPlaying observer is registered only here. Later
        // calls reposition the overlay without adding observers.
        val overlay = audioOverlay ?: FrameLayout(this).also {
            it.id = R.id.audio_player_overlay
            it.setBackgroundResource(R.color.vl_surface_color)
            // Added last to the content frame, with bottom gravity and wrapping height, so it lies
            // over the screen's own views.
            content.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            audioOverlay = it
            audioPlayerHelper.nowPlaying.observe(this) { showAudioPlayer() }
        }
        val bottomBar = findViewById<View>(R.id.bottom_navigation)
        // Before the first layout the bar has no height yet: place the overlay again once it has.
        val barShown = bottomBar != null && bottomBar.visibility == View.VISIBLE
        if (barShown && bottomBar.height == 0) bottomBar.doOnNextLayout { moveAudioOverlayAboveBottomBar() }
        val params = overlay.layoutParams as FrameLayout.LayoutParams
        // Example: a visible bar 56 px high gives a margin of 56 px. A hidden or absent bar, or
        // one not yet laid out, gives 0 until the next layout calls this method again.
        params.bottomMargin = if (barShown) bottomBar.height else 0
        overlay.layoutParams = params
        // Raised above views added after it, so later content does not cover the player.
        overlay.bringToFront()
        showAudioPlayer()
    }

    /**
     * Adds the player sheet to the audio overlay while an item is in the player; the sheet leaves
     * by itself when playback stops.
     */
    private fun showAudioPlayer() {
        val overlay = audioOverlay ?: return
        val fragments = supportFragmentManager
        // Skipped when nothing is playing, when the state was already saved (a fragment
        // transaction would throw then), or when the sheet is already there, which keeps one sheet
        // per overlay.
        if (audioPlayerHelper.nowPlaying.value == null || fragments.isStateSaved || fragments.findFragmentByTag(AudioPlayerUIBottomSheet.TAG) != null) {
            return
        }
        // commitNow adds the sheet at once, so a second call in the same pass finds it by its tag.
        fragments.beginTransaction().add(overlay.id, AudioPlayerUIBottomSheet(), AudioPlayerUIBottomSheet.TAG).commitNow()
    }

    /**
     * Shows, once, the push message this activity was started with (title and text in the
     * intent's extras) and then removes it from the intent.
     */
    fun showPushNotification() {
        val current = intent ?: return
        val message = current.getStringExtra(Keys.PUSH_NOTIFICATION_MESSAGE)
        if (message.isNullOrEmpty()) {
            return
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(current.getStringExtra(Keys.PUSH_NOTIFICATION_TITLE))
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
        // Removing the extras from the kept intent makes later calls with the same intent find no
        // message.
        current.removeExtra(Keys.PUSH_NOTIFICATION_TITLE)
        current.removeExtra(Keys.PUSH_NOTIFICATION_MESSAGE)
        current.removeExtra(Keys.PUSH_NOTIFICATION_IMAGE)
        current.removeExtra(Keys.IS_STARTED_FROM_NOTIFICATION)
    }

    /** Shows a pending message from the server; the app gets none, so there is nothing to show. */
    fun showPullNotification(context: Context) {
    }

    /**
     * Suggests, once and only when the app has asked for it, to let old downloads be deleted
     * automatically; the suggestion's action opens the settings.
     */
    fun showAutoDeleteSuggestionMessage(context: Context, navigator: Navigator) {
        val preferences = context.getSharedPreferences(ReaderPreferences.APP_PREFERENCES_NAME, Context.MODE_PRIVATE)
        if (!appResources.getBoolean(R.bool.auto_delete_enable) ||
            !preferences.getBoolean(ReaderPreferences.AUTO_DELETE_SUGGESTION_DISPLAY_MESSAGE, false) ||
            preferences.getBoolean(ReaderPreferences.AUTO_DELETE_SUGGESTION_SHOWN, false)
        ) {
            return
        }
        // Marked as shown before the dialog appears, so dismissing the dialog or leaving the
        // screen still counts as shown.
        preferences.edit().putBoolean(ReaderPreferences.AUTO_DELETE_SUGGESTION_SHOWN, true).apply()
        // The settings action goes through deeplinkNavigateToTabbarItem, which in this class only
        // stores an empty map. It navigates only where a subclass overrides it.
        MaterialAlertDialogBuilder(context)
            .setMessage(appResources.getString(R.string.auto_delete_title, appResources.getString(R.string.papers)))
            .setPositiveButton(R.string.preferences) { _, _ -> deeplinkNavigateToTabbarItem("settings", emptyMap()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
