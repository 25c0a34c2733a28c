/*
 * Shows YouTube items from the playlist whose id is in string resources inside a module of the
 * host reader. createViewHolder inflates the layout. bindViewHolder fetches the items on an IO
 * coroutine and trims them to the configured limit. It then switches to the main thread, sets the
 * adapter and applies the title, margins, colour and background from moduleConfiguration. A
 * shared-preferences flag for see-more is reset to false on each bind that gets items, and set to
 * true when the see-more text is tapped, after the tap is tracked.
 */
package dk.velrotor.youtube.kiosk

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.json.modules.YoutubeModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.view.CheckModuleTitle
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.base.view.fonts.LocalFonts

import dk.velrotor.youtube.R
import dk.velrotor.youtube.util.VerificationYoutubeModule
import dk.velrotor.youtube.util.YoutubeContentAdapter
import dk.velrotor.youtube.util.YoutubeContentLoader

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Created through injection; moduleConfiguration and fragmentLifecycleScope, used during binding,
 * come from the VLModule base class.
 */
open class YoutubeModule @Inject constructor() :
    VLModule<YoutubeModuleViewHolder, YoutubeModuleConfiguration>() {
    private val logTag: String = YoutubeModule::class.java.simpleName
    /**
     * Converts the configured dp values to pixels for the title margins and the top margin.
     */
    private val transformationDisplay = TransformationUnitDisplay()
    private val checkModuleTitle = CheckModuleTitle()

    /**
     * Resolved once, at construction, from the shared ContextHolder; it supplies the playlist id
     * string and is handed to the verification step.
     */
    val resources: AppResources = ContextHolder.getInstance().appResources

    override var viewType: Int = 4
    /**
     * The verification check runs first; if checkField throws, swipe-to-refresh is not enabled and
     * contentReady is not reached.
     */
    override suspend fun initialize() {
        VerificationYoutubeModule(resources).checkField()
        needsSwipeToRefresh(true)
        contentReady()
    }

    override fun bindViewHolder(holder: YoutubeModuleViewHolder, position: Int) {
        // The playlist fetch runs on the IO dispatcher within the fragment's lifecycle scope, so
        // bindViewHolder returns before any items arrive.
        fragmentLifecycleScope.launch(Dispatchers.IO) {
            val list = YoutubeContentLoader().getYouTubeItems(resources.getString(R.string.youtube_playlist_id))

            // With no items, the holder is left untouched: no adapter is set, the see-more text
            // keeps its inflated visibility and the preference is not reset.
            if((list == null) || list.isEmpty())
                return@launch
            // A positive limit caps the list, and zero or a negative value shows every item. For
            // example, limit 5 with 12 items gives subList(0, 5), while limit 5 with 3 items keeps
            // all 3.
            val adapter: YoutubeContentAdapter = if (moduleConfiguration.limit > 0) {
                val size = if (list.size < moduleConfiguration.limit) list.size else moduleConfiguration.limit
                YoutubeContentAdapter(holder.view.context, list.subList(0, size), false, moduleConfiguration)
            } else {
                YoutubeContentAdapter(holder.view.context, list, false, moduleConfiguration)
            }
            // Views may only be changed on the main thread, so setting the adapter and applying
            // the styling switch to Dispatchers.Main.
            withContext(Dispatchers.Main) {
                holder.recyclerViewYoutube.adapter = adapter
                holder.tvTSeeMoreYoutube.visibility = View.VISIBLE
                checkModuleTitle.check(moduleConfiguration.moduleTitle, holder.tvTitleList)
                // This runs before applyTitleAndBackground writes the configured title, so it only
                // styles the title if the TextView already has text at this point.
                imposeCustomTitle(holder.view.context, holder.tvTitleList)
                imposeCustomTopMargin(holder.constYoutubeModule)
                imposeCustomTitleColor(holder.tvTitleList)
                applyTitleAndBackground(holder)

                // The flag lives in a private preferences file; each bind that gets items resets
                // it to false, and a tap sets it to true.
                val sharedPreferences = holder.tvTSeeMoreYoutube.context.getSharedPreferences("dk.velrotor.youtubeModule",
                        Context.MODE_PRIVATE)
                prefs = sharedPreferences
                prefs.edit().putBoolean("youtubeMoreVideos", false).apply()
                holder.tvTSeeMoreYoutube.setOnClickListener {
                    trackingModuleAction(moduleConfiguration.moduleTitle)
                    prefs.edit().putBoolean("youtubeMoreVideos", true).apply()
                }
            }
        }
    }

    /**
     * Assigned in bindViewHolder on the main thread; reading it before the first bind that gets
     * items throws UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): YoutubeModuleViewHolder {
        val view = layoutInflater.inflate(R.layout.youtube_module_layout, parent, false)
        return YoutubeModuleViewHolder(view)
    }


    /**
     * The title text is set only when one is configured. The background is set only when the
     * configured colour parses; otherwise the error is logged and the inflated background stays.
     */
    private fun applyTitleAndBackground(holder: YoutubeModuleViewHolder) {
        // Show the module title if one is configured
        if (!moduleConfiguration.moduleTitle.isNullOrEmpty()) {
            holder.tvTitleList.visibility = View.VISIBLE
            holder.tvTitleList.text = moduleConfiguration.moduleTitle
        }
        // check if module background was added
        if (!moduleConfiguration.moduleBackgroundColor.isNullOrEmpty()) {
            try {
                holder.constYoutubeModule
                    .setBackgroundColor(Color.parseColor(moduleConfiguration.moduleBackgroundColor))
            } catch (ex: IllegalArgumentException) {
                Logging.debug(this, "parsing color error ArticleTeaserModule module")
            }
        }
    }


    /**
     * Applies the configured size and font, then sets the left margin from leftMargin and the
     * bottom margin from marginBelowTitle, both converted from dp, keeping the existing top and
     * right margins. Any exception, such as a failed layout-params cast, is logged and skips the
     * remaining steps.
     */
    private fun imposeCustomTitle(context: Context, title: TextView?) {
        if (title != null) {

            try {
                val text = title.text
                if (text.isNullOrEmpty()) {
                    return
                }

                title.textSize =
                    moduleConfiguration.moduleTitleSize.toFloat()
                if (moduleConfiguration.moduleTitleFont.isNotEmpty()) {
                    LocalFonts().obtain(context, moduleConfiguration.moduleTitleFont, title)
                }
                // Update margins
                val origTop =
                    (title.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                val marginTop = transformationDisplay.dpToPx(moduleConfiguration.marginBelowTitle)
                val layout = title.layoutParams as ViewGroup.MarginLayoutParams
                val opId = computeLeftMargin()
                val origRight =
                    (title.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
                val startAt: Int = opId
                layout.setMargins(startAt, origTop, origRight, marginTop)

                title.layoutParams = layout
            } catch (ex: Exception) {
                Logging.debug(this@YoutubeModule, "Parsing custom title error youtube module")
            }
        }
    }


    /**
     * Color.parseColor throws on an empty or unrecognised string; the error is logged and the
     * title keeps its current colour.
     */
    private fun imposeCustomTitleColor(title: TextView?) {
        if (title != null) {
            try {
                title.setTextColor(
                    Color.parseColor(
                        moduleConfiguration.moduleTitleColor
                    )
                )
            } catch (ex: Exception) {
                Logging.debug(this@YoutubeModule,
                    "Parsing error custom title color module called $logTag"
                )
            }
        }
    }

    /**
     * Replaces only the top margin of the module root with marginAboveTitle in pixels, keeping the
     * left, right and bottom margins; only NumberFormatException is caught here.
     */
    private fun imposeCustomTopMargin(constraintLayout: View) {
        try {
            val marginTop = transformationDisplay.dpToPx(moduleConfiguration.marginAboveTitle)
            val layout = constraintLayout.layoutParams as ViewGroup.MarginLayoutParams
            val origLeft =
                (constraintLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val origRight =
                (constraintLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            val origBottom =
                (constraintLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            layout.setMargins(origLeft, marginTop, origRight, origBottom)

            constraintLayout.layoutParams = layout
        } catch (ex: NumberFormatException) {
            Logging.debug(this@YoutubeModule, "Parsing marginAboveTitle error youtube module")
        }
    }

    /**
     * Gives the title's left margin in pixels, converted from the configured dp value.
     */
    private fun computeLeftMargin() = transformationDisplay.dpToPx(moduleConfiguration.leftMargin)


    override fun onAttach(holder: YoutubeModuleViewHolder) {
        // Nothing to do
    }

    override fun onDeAttach(holder: YoutubeModuleViewHolder) {
        // Nothing to do
    }
}
