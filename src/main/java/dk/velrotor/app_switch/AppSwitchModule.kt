/*
 * Shows a button that, when tapped, starts UniverseActivity with extras asking it to open an
 * external application by id. initialize resolves that id and the image settings from
 * configuration, and marks content ready only when an id exists. bindViewHolder then picks one
 * image source by device type and orientation and sends it either to Glide and the ImageView, or
 * to the WebView. In the web case, taps are detected by handleTouch, and an orientation listener
 * reloads the page; that listener and the orientation field are module state, replaced on each
 * bind and switched on and off by attach and detach.
 */
package dk.velrotor.app_switch

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.json.modules.AppSwitchModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.tracking.SnowPlowTrackingUtilities
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.base.utils.Screen
import dk.velrotor.news_modules.UniverseActivity
import java.util.Calendar
import javax.inject.Inject
import kotlin.jvm.internal.Ref

class AppSwitchModule @Inject constructor() :
    VLModule<AppSwitchModuleViewHolder, AppSwitchModuleConfiguration>() {

    override var viewType = 16

    private var externalAppId: String? = null
    private lateinit var phoneDrawableName: String
    private lateinit var tabletLandscapeDrawableName: String
    private lateinit var tabletPortraitDrawableName: String
    private var phoneImageUrl: String? = null
    private var tabletLandscapeImageUrl: String? = null
    private var tabletPortraitImageUrl: String? = null
    /**
     * Last supported angle the WebView was reloaded for. It starts at a value outside
     * supportedOrientations, so the first reading of 0, 90, 180 or 270 always differs from it and
     * triggers a reload.
     */
    var orientation = 50
    private lateinit var imageSource: String
    /**
     * Only exact readings match, so a listener value of 89 or 91 is ignored while exactly 90
     * counts.
     */
    private var supportedOrientations = mutableListOf(0, 90, 180, 270)
    /**
     * Exists only after a bind that took the web branch. Each bind disables and drops the previous
     * listener first, so one module never keeps two running.
     */
    private var orientationListener: OrientationEventListener? = null



    /**
     * Records the action in both trackers before launching. FLAG_ACTIVITY_SINGLE_TOP lets a
     * UniverseActivity already on top receive the intent instead of a new instance being stacked.
     */
    private fun launchExternalApp(context: Context, view: View) {
        trackingModuleAction(moduleConfiguration.moduleTitle)
        SnowPlowTrackingUtilities.trackAppSwitch(moduleConfiguration.moduleTitle)
        val activityIntent = Intent(ContextHolder.getInstance().context, UniverseActivity::class.java)
        activityIntent.putExtra("openExternalApplication", true)
        activityIntent.putExtra("externalApplicationId", externalAppId)
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(activityIntent)
    }

    /**
     * A press counts as a tap only when ACTION_UP comes less than maxClickDurationMillis after
     * ACTION_DOWN. For example, down at 1000 ms and up at 1150 ms gives 150 < 200 and launches,
     * while a 250 ms press does not. startClickTime is a shared mutable box, so the time stored on
     * DOWN is still there on UP.
     */
    private fun handleTouch(startClickTime: Ref.LongRef, maxClickDurationMillis: Int, context: Context, view: View, motionEvent: MotionEvent) : Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                startClickTime.element = Calendar.getInstance().timeInMillis
            }
            MotionEvent.ACTION_UP -> {
                val clickDuration = Calendar.getInstance().timeInMillis - startClickTime.element
                if (clickDuration < maxClickDurationMillis) {
                    trackingModuleAction(moduleConfiguration.moduleTitle)
                    SnowPlowTrackingUtilities.trackAppSwitch(moduleConfiguration.moduleTitle)
                    val activityIntent = Intent(ContextHolder.getInstance().context, UniverseActivity::class.java)
                    activityIntent.putExtra("openExternalApplication", true)
                    activityIntent.putExtra("externalApplicationId", externalAppId)
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(activityIntent)
                }
            }
        }
        // The event is left unconsumed, so the WebView still gets its own touch handling.
        return false
    }





    /**
     * Treats null and "" alike as absent.
     */
    private fun isNonEmpty(url: String?) = url != null && url != ""



    /**
     * Drawable names fall back to fixed defaults, while URLs stay null when not configured. When
     * no app id resolves, contentReady is not called.
     */
    override suspend fun initialize() {
        externalAppId = moduleConfiguration.applicationId ?: ContextHolder.getInstance().appResources
            .getString(R.string.app_switch_app_id)

        phoneDrawableName = moduleConfiguration.drawableForButtonImage_phone ?: "app_switch_phone"

        tabletLandscapeDrawableName = moduleConfiguration.drawableForButtonImage_tablet_landscape ?: "app_switch_tablet_landscape"

        tabletPortraitDrawableName = moduleConfiguration.drawableForButtonImage_tablet_portrait ?: "app_switch_tablet_portrait"

        phoneImageUrl = moduleConfiguration.urlForButtonImage_phone
        tabletLandscapeImageUrl = moduleConfiguration.urlForButtonImage_tablet_landscape
        tabletPortraitImageUrl = moduleConfiguration.urlForButtonImage_tablet_portrait

        if (isNonEmpty(externalAppId)) {
            contentReady()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindViewHolder(holder: AppSwitchModuleViewHolder, position: Int) {
        val context = holder.view.context
        // Created per bind and captured by the touch listener, so DOWN and UP of one press share
        // it.
        val startClickTime = Ref.LongRef()
        val maxClickDurationMillis = 200

        orientationListener?.disable()
        orientationListener = null

        holder.appSwitchImageView.setOnClickListener {
            launchExternalApp(context, it)
        }

        // Each case prefers a non-empty URL over the drawable name for that screen kind.
        if (ContextHolder.getInstance().appResources.isTablet()) {
            if (Screen.isInLandscape()) {
                if (isNonEmpty(tabletLandscapeImageUrl)) {
                    imageSource = tabletLandscapeImageUrl!!
                } else {
                    imageSource = tabletLandscapeDrawableName
                }
            }  else {
                if (isNonEmpty(tabletPortraitImageUrl)) {
                    imageSource = tabletPortraitImageUrl!!
                } else {
                    imageSource = tabletPortraitDrawableName
                }
            }
        } else {
            if (isNonEmpty(phoneImageUrl)) {
                imageSource = phoneImageUrl!!
            } else {
                imageSource = phoneDrawableName
            }
        }

        // Any source containing "http" goes to the WebView. Everything else is looked up as a
        // drawable resource name in the app's package.
        if (!imageSource.contains("http")) {
            Glide.with(context)
                .load(ContextHolder.getInstance().appResources.getIdentifier(imageSource , "drawable", holder.view.context.packageName))
                .transition(DrawableTransitionOptions().crossFade(400))
                .into(holder.appSwitchImageView)
        } else {
            // With the ImageView gone, taps reach the launch through the WebView touch listener
            // below.
            holder.appSwitchImageView.visibility = View.GONE
            holder.appSwitchWebView.visibility = View.VISIBLE

            holder.appSwitchWebView.settings.javaScriptEnabled = true
            holder.appSwitchWebView.settings.loadWithOverviewMode = true
            holder.appSwitchWebView.settings.useWideViewPort = false

            holder.appSwitchWebView.setOnTouchListener { v, event ->
                handleTouch(startClickTime, maxClickDurationMillis, context, v, event)
            }

            // When offline, the fallback text is shown instead of loading.
            if (NetworksUtility.isNetworkAvailable()) {
                holder.appSwitchWebView.loadUrl(imageSource)
            } else {
                holder.appSwitchTextViewFallBack.visibility = View.VISIBLE
            }

            // Network is re-checked on every reading, which toggles the fallback text. The page
            // reloads only when a supported angle differs from the last one loaded, so turning
            // from 0 to 90 reloads once, and further readings of 90 do nothing.
            orientationListener = object: OrientationEventListener(ContextHolder.getInstance().context, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(orientation: Int) {
                    if (NetworksUtility.isNetworkAvailable()) {
                        holder.appSwitchTextViewFallBack.visibility = View.GONE
                        if (supportedOrientations.contains(orientation) && orientation != this@AppSwitchModule.orientation) {
                            this@AppSwitchModule.orientation = orientation
                           holder.appSwitchWebView.invalidate()
                           holder.appSwitchWebView.loadUrl(imageSource)
                        }
                    } else {
                        holder.appSwitchTextViewFallBack.visibility = View.VISIBLE
                    }
                }
            }
            orientationListener?.enable()
        }

    }



    /**
     * Paired with onDeAttach, so sensor callbacks run only while the view is attached.
     */
    override fun onAttach(holder: AppSwitchModuleViewHolder) {
        orientationListener?.enable()
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): AppSwitchModuleViewHolder {
        // Inflated without attaching; the parent only supplies layout params.
        val rootView = layoutInflater.inflate(R.layout.app_switch_module, parent, false)
        return AppSwitchModuleViewHolder(rootView)
    }

    override fun onDeAttach(holder: AppSwitchModuleViewHolder) {
        orientationListener?.disable()
    }
}
