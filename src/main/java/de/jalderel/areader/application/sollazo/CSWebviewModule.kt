/*
 * Binds a webview card in one of two ways, chosen by whether the module configuration has a URL.
 * With no URL, it reads slot and config strings and parallel region title/code arrays from
 * resources. It maps the region configuration's first title to region codes and stores the
 * spread-view values in the "sollazo" preferences. It then launches either the brochure kiosk or
 * the widget into the holder's webview, or shows the fallback text when offline or without a
 * container activity. With a URL, the "ommain" flavor goes through handleWebviewOM, which checks
 * credentials, sets up link handling and loads a consent-tagged URL; other flavors defer to the
 * base module's binding.
 */
package de.jalderel.areader.application.sollazo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.webkit.WebViewClientCompat

import com.sourcepoint.cmplibrary.util.extensions.preloadConsent
import com.velrotor.reader.Application
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.modules.factory.TabBarItemFactory
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.DecodeJWT
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.base.view.CheckModuleTitle
import com.velrotor.reader.ui.LoginBuyActivity

import de.nnn.areader.R
import de.jalderel.areader.sourcepoint.SourcePointWebActivity
import de.sollazo.weekliwebwidgets.services.WISBrochureService

import dk.velrotor.news_modules.SourcePointHelper
import dk.velrotor.webview.WebviewModule
import dk.velrotor.webview.WebviewViewHolder

import javax.inject.Inject

/**
 * Webview module that shows the Sollazo brochure widget or kiosk when no URL is configured,
 * and a regular webview otherwise.
 */
class CSWebviewModule @Inject constructor() : WebviewModule() {

    private val titleChecker = CheckModuleTitle()

    @Inject
    lateinit var tabbarItemFactory: TabBarItemFactory

    /**User preferences for reading the access token*/
    private lateinit var userPrefs: UserPreferences

    var startY: Float = 0f
    var startX: Float = 0f

    /**Shared preferences for saving local info*/
    @SuppressLint("CommitPrefEdits")
    lateinit var sharedPreferences: SharedPreferences


    @SuppressLint("CommitPrefEdits")
    override fun bindViewHolder(holder: WebviewViewHolder, position: Int) {
        // flavorName is reloaded on every bind, so the branch at the bottom of this method and the
        // credential check in handleWebviewOM both read the current resource value.
        flavorName = ContextHolder.getInstance().appResources.getString(R.string.flavor_name)

        val url = moduleConfiguration.url

        // Both null and "" select the brochure path; any other string, even blank spaces, goes to
        // the regular webview path.
        if (url.isNullOrEmpty()) {
            // vr supplies every string and string array read in this branch.
            val vr = Application.getVR()

            // Mode 0 is Context.MODE_PRIVATE; the instance is also stored in the field so the
            // writes further down use the same file.
            val sharedPreferences = holder.webview.context.getSharedPreferences("sollazo", 0)
            this.sharedPreferences = sharedPreferences



            // The title is checked first and then given the custom text and colour, the same order
            // handleWebviewOM uses.
            titleChecker.check(
                moduleConfiguration.moduleTitle,
                holder.optionalTitle
            )
            val context = holder.view.context
            imposeCustomTitle(
                context,
                holder.optionalTitle
            )
            imposeCustomTitleColor(
                holder.optionalTitle
            )


            // JavaScript and a default chrome client are set before the brochure service receives
            // the view.
            holder.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            holder.webview.webChromeClient = WebChromeClient()
            holder.webview.settings.javaScriptEnabled = true
            /**Touch events for the swipes*/
            holder.webview.setOnTouchListener { v: View, event: MotionEvent ->
                val parent = v.parent
                holder.webview.isFocusable = true
                // On a move, the webview asks its ancestors not to intercept touches so swipes
                // stay inside it; on a cancel, that request is withdrawn through the parent.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        mStartY = event.y // Remember start point
                        mStartX = event.x
                    }
                    MotionEvent.ACTION_MOVE -> {
                        holder.webview.requestDisallowInterceptTouchEvent(true)
                        holder.webview.setScrollContainer( true)
                        holder.webview.bringToFront()
                        holder.webview.setScrollbarFadingEnabled(true)
                        holder.webview.isVerticalScrollBarEnabled = true
                        holder.webview.isHorizontalScrollBarEnabled = true
                        val settingsWebView: WebSettings = holder.webview.settings
                        settingsWebView.useWideViewPort = true
                    }
                    MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(
                        false
                    )
                }
                // Returning false leaves the event unconsumed, so the webview still scrolls and
                // handles taps itself.
                false
            }




            // Scrollbars start hidden here; the first move event in the touch listener turns both
            // back on.
            holder.webview.setBackgroundColor(Color.TRANSPARENT)
            holder.webview.isVerticalScrollBarEnabled = false
            holder.webview.isHorizontalScrollBarEnabled = false
            val widgetOrKiosk: WISBrochureService = WISBrochureService.getInstance()

            val slotMainPage = vr.getString(R.string.sollazo_slot_main_page)
            val keyMainPage = vr.getString(R.string.sollazo_key_main_page)
            val configMainPage = vr.getString(R.string.sollazo_config_main_page)
            // The attribute is "config=" plus the resource value, so a value of abc gives
            // "config=abc".
            val configAttrMainPage = "config=$configMainPage"
            val regionTitlesMapMainPage = vr.getStringArray(R.array.sollazo_region_titles_main_page)
            val regionCodesMapMainPage = vr.getStringArray(R.array.sollazo_region_codes_main_page)
            var region = ""
            var selectedRegionTitle = ""
            // Last matching title wins; if none matches, the main-page region stays empty. Nothing
            // matches when regionConfiguration or its listOfTitles is null, or the list is empty.
            for (i in regionTitlesMapMainPage.indices) {
                if (regionTitlesMapMainPage[i] == this.regionConfiguration?.listOfTitles?.firstOrNull()) {
                    // selectedRegionTitle receives the code at the same index in the codes array;
                    // with titles [A, B], codes [x, y] and a first configured title of B, it ends
                    // up as y.
                    selectedRegionTitle = regionCodesMapMainPage[i]
                }
            }

            val slotSpreadPage = vr.getString(R.string.sollazo_slot_prospekte_page)
            val keyProspektePage = vr.getString(R.string.sollazo_key_prospekte_page)
            val configProspektePage = vr.getString(R.string.sollazo_key_config_prospekte_page)
            val configAttrRegionTitlesProspektePage = vr.getStringArray(R.array.sollazo_region_titles_prospekte_page)
            val configAttrRegionCodesProspektePage = vr.getStringArray(R.array.sollazo_region_codes_prospekte_page)
            // Same lookup as above, against the prospekte-page arrays, filling region for the
            // kiosk call.
            for (i in configAttrRegionTitlesProspektePage.indices) {
                if (configAttrRegionTitlesProspektePage[i] == regionConfiguration?.listOfTitles?.firstOrNull()) {
                    region = configAttrRegionCodesProspektePage[i]
                }
            }

            val slotSpreadView = vr.getString(R.string.sollazo_slot_spread_view)
            val keySpreadView = vr.getString(R.string.sollazo_key_spread_view)
            val configSpreadView = vr.getString(R.string.sollazo_key_config_spread_view)
            val configAttrRegionTitlesSpreadView = vr.getStringArray(R.array.sollazo_region_titles_spread_view)
            val configAttrRegionCodesSpreadView = vr.getStringArray(R.array.sollazo_region_codes_spread_view)
            var configAttrRegionCodesSpreadViewSelected = ""
            // Same lookup again, against the spread-view arrays; the result is only written to
            // preferences.
            for (i in configAttrRegionTitlesSpreadView.indices) {
                if (configAttrRegionTitlesSpreadView[i] == regionConfiguration?.listOfTitles?.firstOrNull()) {
                    configAttrRegionCodesSpreadViewSelected = configAttrRegionCodesSpreadView[i]
                }
            }



            val containerActivity = this.moduleContainer?.activity
            // Both an attached activity and a network connection are required; if either is
            // missing, the fallback text is shown instead.
            if (containerActivity != null && NetworksUtility.isNetworkAvailable()) {
                holder.webview.visibility = View.VISIBLE
                holder.fallbackTv?.visibility = View.GONE
                // These keys in the "sollazo" preferences always hold the spread-view region and
                // config, whichever of kiosk or widget is shown below, and are rewritten on every
                // bind while online.
                this.sharedPreferences.edit().putString("region", configAttrRegionCodesSpreadViewSelected).apply()
                this.sharedPreferences.edit().putString("attrFromQueryString", "config=$configSpreadView").apply()
                this.sharedPreferences.edit().putString("attrFromQuerySlotString", slotSpreadView).apply()
                // fillContainer picks the kiosk with "embedded=1", no slot key and the prospekte
                // region; otherwise the widget gets the main-page slot, config attribute and
                // main-page code.
                if (moduleConfiguration.fillContainer) {  /// Prospekte
                    widgetOrKiosk.kiosk()
                        .activity(containerActivity)
                        .webView(holder.webview)
                        .attrFromQueryString("embedded=1")
                        .slotKey(null)
                        .region(region)
                        .execute()
                } else {  /// Main page banner
                    widgetOrKiosk.widget()
                        .activity(containerActivity)
                        .webView(holder.webview)
                        .slotKey(slotMainPage)
                        .attrFromQueryString(configAttrMainPage)
                        .region(selectedRegionTitle)
                        .execute()
                }


            }else{
                    // The fallback swap happens only when both views exist; the optional title is
                    // hidden as well, so the card shows just the fallback text.
                    if(holder.fallbackTv != null && holder.webview != null){
                    holder.webview.visibility = View.GONE
                    holder.fallbackTv?.visibility = View.VISIBLE
                    if(holder.optionalTitle != null) {
                        holder.optionalTitle?.visibility = View.GONE
                    }
                }
            }
        } else {
            // Only the exact flavor string "ommain" takes the custom path; every other flavor uses
            // the base module's handling for a configured URL.
            if (flavorName == "ommain") {
                handleWebviewOM(holder, position)
            } else {
                super.bindViewHolder(holder, position)
            }
        }
    }

    fun handleWebviewOM(holder: WebviewViewHolder, position: Int) {
        // Stored consent is preloaded into the webview only when the helper already holds
        // consents; otherwise the page loads without them.
        if (SourcePointHelper.spConsents != null) {
            holder.webview.preloadConsent(SourcePointHelper.spConsents!!)
        }
        val context = holder.webview.context
        titleChecker.check(
            moduleConfiguration.moduleTitle,
            holder.view.findViewById<TextView>(com.velrotor.reader.template.R.id.optional_title)
        )
        imposeCustomTitle(
            holder.view.context,
            holder.optionalTitle
        )
        imposeCustomTitleColor(
            holder.optionalTitle
        )

        // The access token is read on every call and decoded into jwtToken and oAuthPianoJWTData
        // before any page is loaded.
        userPrefs = UserPreferences.instance()
        jwtToken = userPrefs.getUserDataValue("access_token").toString()
        oAuthPianoJWTData = DecodeJWT.decodeToken(jwtToken)

        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getAppContext())
        // In the "ommain" flavor, credentials mean a "client_token" entry exists in the default
        // preferences; other flavors ask UserPreferences.hasCredentials.
        val hasCredentials = if (flavorName == "ommain") {
            defaultSharedPreferences.contains("client_token")
        } else {
            userPrefs.hasCredentials
        }

        // Modules that need validation send users without credentials to the login screen
        if (moduleConfiguration.validate == true && !hasCredentials) {
            // FLAG_ACTIVITY_NEW_TASK lets the login screen start from the view's context even when
            // that context is not an activity.
            val intent = Intent(context, LoginBuyActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            // Returning here leaves the webview without a client, settings or URL, so the card
            // stays empty behind the login screen.
            return
        }

        holder.webview.webViewClient = WebViewClientCompat()
        imposeCustomTopMargin(holder.view)
        val settings = holder.webview.settings
        settings.javaScriptEnabled = true
        // File and content access are enabled alongside JavaScript for the pages loaded below.
        settings.allowFileAccess = true
        settings.allowContentAccess = true

        // Link handling is only switched on after the first page has finished loading
        holder.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {

                holder.webview.webViewClient = object : WebViewClient() {
                    // Each navigation is passed to getShouldOverrideUrlLoadingHandler along with
                    // openInternally; a true result stops the webview from loading the URL itself.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        return getShouldOverrideUrlLoadingHandler(
                            url,
                            moduleConfiguration.openInternally
                        )
                    }
                }
            }
        }

        setupWebviewCard(holder.webview)
        // A region-specific webViewUrl takes precedence over the module URL whenever the device is
        // online.
        val webViewUrl = regionConfiguration?.webViewUrl
        if (webViewUrl != null && NetworksUtility.isNetworkAvailable()) {
            holder.webview.loadUrl(buildConsentUrl(webViewUrl))
        } else if (!NetworksUtility.isNetworkAvailable()) {
            if(holder.fallbackTv != null && holder.webview != null){
                holder.webview.visibility = View.GONE
                holder.fallbackTv!!.visibility = View.VISIBLE
                if(holder.optionalTitle != null) {
                    holder.optionalTitle!!.visibility = View.GONE
                }
            }
        } else {
            // Reached only when online with no region URL; validated modules load through
            // loadUrlIntoWebView, others through a plain loadUrl.
            val url = buildConsentUrl(moduleConfiguration.url!!)
            if (moduleConfiguration.validate == true) {
                loadUrlIntoWebView(holder.webview, url)
            } else {
                holder.webview.loadUrl(url)
            }
        }
    }




    /**
     * Appends _sp_pass_consent=true to whatever query already exists: a URL whose query is x=1
     * becomes x=1&_sp_pass_consent=true. An existing parameter of the same name is not replaced,
     * so a second copy is added.
     */
    private fun buildConsentUrl(urlString: String) : String {
        val uriBuilder = Uri.parse(urlString).buildUpon()
        uriBuilder.appendQueryParameter("_sp_pass_consent", "true")

        return uriBuilder.build().toString()
    }

    // Opens the given URL in the SourcePoint web screen
    fun openInternalSP(input : String, context : Context) {
        // An empty title is passed both to createIntent and as the title extra; the links extra
        // set to true marks the webview as handling links itself.
        val intent = SourcePointWebActivity.createIntent(context, input, "")
        intent.putExtra("com.velrotor.reader.title", "")
        intent.putExtra("com.velrotor.reader.web_view_handles_links", true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
