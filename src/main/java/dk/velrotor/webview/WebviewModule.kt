/*
 * Shows a configured web page as one module in a list of modules, or opens that page in another
 * app. createViewHolder picks a card or full-screen layout and records which one was chosen, and
 * the touch handler reads that choice later. bindViewHolder first reads the access token and
 * flavor name into fields, because loadUrlIntoWebView needs both, so bind must run before any
 * load. It then styles the title, blocks the page behind login when needed, configures the WebView
 * and loads a region URL or the module URL. Link clicks after the first page finishes go through
 * getShouldOverrideUrlLoadingHandler, which decides whether the WebView, an internal screen or an
 * external app handles them.
 */
package dk.velrotor.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.webkit.WebViewClientCompat

import com.velrotor.reader.Application
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.CSjwtDataClass
import com.velrotor.reader.base.model.json.modules.WebviewModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.DecodeJWT
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.base.view.CheckModuleTitle
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.base.view.fonts.LocalFonts
import com.velrotor.reader.onboarding.util.WebCookieHelper
import com.velrotor.reader.ui.LoginBuyActivity
import com.velrotor.reader.ui.WebActivity
import com.velrotor.reader.utilities.C1Preferences

import java.net.MalformedURLException
import java.net.URL

import javax.inject.Inject

open class WebviewModule @Inject constructor() : VLModule<WebviewViewHolder, WebviewModuleConfiguration>() {

    override var viewType: Int = 9
    /**
     * Coordinates of the last ACTION_DOWN, written by onWebViewTouch.
     */
    var mStartX: Float = 0.toFloat()
    var mStartY: Float = 0.toFloat()
    /**
     * Set by setupWebviewCard to the configured URL, or to an empty string when none is
     * configured; the touch handler opens it internally.
     */
    lateinit var mUrl: String
    lateinit var mWebview: WebView
    /**
     * Set in createViewHolder as the negation of fillContainer, so it is true for the card layout;
     * onWebViewTouch reads it.
     */
    private var notFillContainer: Boolean = false
    private var fillContainer = false
    private lateinit var userPrefs : UserPreferences
    /**
     * Assigned in bindViewHolder from the stored access token and read by loadUrlIntoWebView to
     * build cookies, so a load before bind throws UninitializedPropertyAccessException.
     */
    lateinit var jwtToken : String
    lateinit var oAuthPianoJWTData: CSjwtDataClass

    companion object {
        /**
         * Markers that getShouldOverrideUrlLoadingHandler matches against clicked URLs. URL_TAG,
         * TITLE_TAG and GOTO_TAB_TAG are used as query parameter names as they stand, so a title
         * must arrive literally as "title:=...". INTERNAL_PARAMETER_CLIENT_TOKEN is a preference
         * key checked for the "ommain" flavor.
         */
        const val MAIL_TO = "mailto:"
        const val INTERNAL_PREFIX = "vlinternal"
        const val URL_TAG = "url"
        const val TITLE_TAG = "title:"
        const val GOTO_TAB_TAG = "gototab:"
        const val INTERNAL_PARAMETER_CLIENT_TOKEN = "client_token"
    }
    private val transformationUnitDisplay = TransformationUnitDisplay()
    private val moduleTitleCheck = CheckModuleTitle()
    private val className = WebviewModule::class.java.simpleName
    /**
     * Read from resources in bindViewHolder; it chooses both the token check and the cookie path
     * in loadUrlIntoWebView.
     */
    protected lateinit var flavorName : String
    var c1Pref: C1Preferences = C1Preferences.instance()

    /**
     * Opens the url in an external app unless the link targets a tab.
     */
    private fun handleLink(url: String, title: String, columnId: String?) {
        // Uses the holder's global context rather than a view context, which is why
        // openInExternalApp adds FLAG_ACTIVITY_NEW_TASK.
        val context = ContextHolder.instance.context
        if (columnId == null) {
            openInExternalApp(url, context)
        }
    }

    private fun getLeftMarginPx(view: View): Int {
        // This cast throws ClassCastException if the view's params are not MarginLayoutParams;
        // imposeCustomTitle catches that through its general catch.
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        val leftMarginDp = moduleConfiguration.leftMargin ?: 0
        // The result depends only on moduleConfiguration.leftMargin, converted from dp to pixels.
        return transformationUnitDisplay.dpToPx(moduleConfiguration.leftMargin)
    }


    /**
     * Opens the url in an external app.
     */
    private fun openInExternalApp(url: String, context: Context) {
        // Tracking is recorded before the activity starts, so it is logged even when startActivity
        // throws ActivityNotFoundException. Only getShouldOverrideUrlLoadingHandler catches that
        // exception.
        trackingModuleAction(moduleConfiguration.moduleTitle)
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        // Android requires this flag when starting an activity from a non-Activity context.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(i)
    }

    /**
     * In the card layout it returns true only for ACTION_MOVE, so the list keeps moves and the
     * WebView still gets taps. In the full-screen layout it always returns false: ACTION_DOWN
     * records the start point, ACTION_MOVE claims the gesture and enables scrolling, and
     * ACTION_CANCEL hands interception back to the parent.
     */
    private fun onWebViewTouch(module: WebviewModule, webView: WebView, v: View, ev: MotionEvent): Boolean {
        if (module.notFillContainer) {
            // In card mode only move events are consumed
            return ev.action == MotionEvent.ACTION_MOVE
        }
        val parent = v.parent
        webView.isFocusable = true
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                module.mStartY = ev.y
                module.mStartX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                if (module.notFillContainer) {
                    if (!module.moduleConfiguration.openInternally) {
                        module.openInExternalApp(module.moduleConfiguration.url!!, webView.context)
                    } else {
                        module.openInternally(module.mUrl, ContextHolder.instance.context)
                    }
                } else {
                    // Stops ancestors from intercepting the rest of this gesture so that the page
                    // itself scrolls.
                    webView.requestDisallowInterceptTouchEvent(true)
                    webView.isScrollContainer = true
                    webView.bringToFront()
                    webView.isScrollbarFadingEnabled = true
                    webView.isVerticalScrollBarEnabled = true
                    webView.isHorizontalScrollBarEnabled = true
                    webView.settings.useWideViewPort = true
                }
            }
            MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }

    fun clearCookies(context: Context?) {
        // On API 22 and above, removal is asynchronous with no callback, followed by a flush to
        // storage. Older versions need CookieSyncManager and therefore a context; with a null
        // context there they do nothing.
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else if (context != null) {
            val cookieSyncMngr = CookieSyncManager.createInstance(context)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

    /**
     * Always returns true, so the WebView never loads a clicked URL itself and this method alone
     * decides where the URL goes. The checks run in order: the configured filter, the internal
     * prefix, the app scheme, mailto, then the openInternally flag, then an external app. For
     * example, with an empty filter, a URL starting with "mailto:" fires ACTION_SENDTO.
     */
    fun getShouldOverrideUrlLoadingHandler(url: String, openInternally: Boolean): Boolean {
        val context = ContextHolder.instance.context
        var scheme = ContextHolder.instance.appResources.getString(R.string.scheme)
        val clickedUrlsContains = ContextHolder.instance.appResources.getString(R.string.kiosk_web_view_clicked_urls_contains)
        // An empty filter string turns the check off. A non-empty one drops every URL that does
        // not contain it, before any other rule.
        if (clickedUrlsContains.isNotEmpty()) {
            if (!url.contains(clickedUrlsContains)) {
                // Urls without the configured fragment are swallowed.
                return true
            }
        }
        try {
            when {
                url.startsWith(INTERNAL_PREFIX + "://") -> {
                    // Internal links carry the target url, title and optional tab as query parameters.
                    val uri = Uri.parse(url)
                    val newUrl = uri.getQueryParameter(URL_TAG)
                    val title = uri.getQueryParameter(TITLE_TAG)
                    val columnId = uri.getQueryParameter(GOTO_TAB_TAG)
                    // Both url and title must be present. Otherwise the click is swallowed,
                    // because the method still returns true.
                    if (newUrl != null && title != null) {
                        handleLink(newUrl, title, columnId)
                    }
                }
                // Deep links into this app's own scheme are handed to the system as a VIEW intent.
                url.startsWith(scheme + "://") -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                url.startsWith(MAIL_TO) -> {
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                openInternally -> this.openInternally(url, context)
                else -> openInExternalApp(url, context)
            }
        } catch (e: ActivityNotFoundException) {
            val text = context.getString(R.string.error)
            val duration = Toast.LENGTH_SHORT
            val toast = Toast.makeText(context, text, duration)
            toast.show()
            L.e("Error at Webview module", e.message, e)
        }
        return true
    }

    /**
     * Works only when the title already has text. It applies the configured size and optional
     * font, then keeps the existing top and right margins, replaces the left margin with the
     * configured one and the bottom margin with marginBelowTitle. Any failure, such as a null
     * marginBelowTitle, is only logged, and steps already applied stay in effect.
     */
    protected fun imposeCustomTitle(context: Context, mOptionalTitle: TextView?) {
        if (mOptionalTitle != null) {
            try {
                if (mOptionalTitle.text.isNullOrEmpty() == false) {
                    mOptionalTitle.setTextSize(moduleConfiguration.moduleTitleSize.toFloat())
                    if (moduleConfiguration.moduleTitleFont.isNullOrEmpty() == false) {
                        LocalFonts().obtain(context = context, localFontName = moduleConfiguration.moduleTitleFont!!, title = mOptionalTitle)
                    }
                    var marginTop0 = 0
                    if (mOptionalTitle.layoutParams is ViewGroup.MarginLayoutParams) {
                        marginTop0 = (mOptionalTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                    }
                    var marginLeft0 = 0
                    if (mOptionalTitle.layoutParams is ViewGroup.MarginLayoutParams) {
                        marginLeft0 = (mOptionalTitle.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
                    }
                    var marginRight0 = 0
                    if (mOptionalTitle.layoutParams is ViewGroup.MarginLayoutParams) {
                        marginRight0 = (mOptionalTitle.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
                    }
                    val marginBelowTitle0Px = transformationUnitDisplay.dpToPx(moduleConfiguration.marginBelowTitle!!)
                    val p = mOptionalTitle.layoutParams as ViewGroup.MarginLayoutParams
                    p.setMargins(getLeftMarginPx((mOptionalTitle)), marginTop0, marginRight0, marginBelowTitle0Px)
                    mOptionalTitle.layoutParams = p
                }
            } catch (e: Exception) {
                Logging.debug(this, "Parsing custom title error web view module")
            }
        }
    }

    /**
     * An unparseable colour is logged, and the title keeps its current colour.
     */
    protected fun imposeCustomTitleColor(mOptionalTitle: TextView?) {
        if (mOptionalTitle != null) {
            try {
                mOptionalTitle.setTextColor(Color.parseColor(moduleConfiguration.moduleTitleColor))
            } catch (e: Exception) {
                Logging.debug(this, "Parsing error custom title color module called $className")
            }
        }
    }

    /**
     * Replaces only the top margin with marginAboveTitle converted to pixels and keeps the other
     * three. Only NumberFormatException is caught here.
     */
    protected fun imposeCustomTopMargin(view: View) {
        try {
            val marginTop0Px = transformationUnitDisplay.dpToPx(moduleConfiguration.marginAboveTitle!!)
            val p = view.layoutParams as ViewGroup.MarginLayoutParams
            val marginLeft = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val marginRight = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            val marginBottom = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

            p.setMargins(marginLeft, marginTop0Px, marginRight, marginBottom)
            view.layoutParams = p
        } catch (e: NumberFormatException) {
            Logging.debug(this, "Parsing marginAboveTitle error webview module")
        }
    }

    open fun loadUrlIntoWebView(webView: WebView, url: String?) {
        val context = webView.context
        var domain = url
        try {
            val parsedUrl = URL(url)
            domain = parsedUrl.protocol + "://" + parsedUrl.host

        } catch (e: MalformedURLException) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show()
        }

        val sessionId = c1Pref.c1SessionServiceId
        val globalSessionId = c1Pref.c1GlobalSessionId
        val c1TrackingId = c1Pref.c1TrackingId

        // An empty, non-null global session id outside the "ommain" flavor loads the page as is,
        // with no settings or cookies. A null id does not take this path.
        if (globalSessionId != null && globalSessionId.isEmpty() && flavorName != "ommain") {

            if (url != null) {
                webView.loadUrl(url)
            }
            return
        }

        val webSettings = webView.settings
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(true)
        webSettings.domStorageEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Lets an HTTPS page load some HTTP subresources. File and content access stay off.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.allowContentAccess = false
        webSettings.allowFileAccess = false

        val cookieManager = android.webkit.CookieManager.getInstance()
        // Allows this WebView to accept cookies for other domains than the page's own.
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        // The "ommain" flavor clears all existing cookies before setting new ones. Other flavors
        // add their cookies on top of the ones already stored.
        if (flavorName == "ommain") {
            clearCookies(context)
            val indexOf = domain!!.indexOf(".")
            val subDomain = domain.substring(indexOf)
            domain = domain.removePrefix("www.")
            if (url != null) {
                // Each generated cookie, built from flavor, URL and access token, is set before
                // loadUrl runs, so the first request already carries it.
                val webgantoken = WebCookieHelper.generateCookie(flavorName, url, jwtToken)

                for (cookie in webgantoken) {
                    cookieManager.setCookie(domain, cookie)
                }
            }
        } else {
            val indexOf = domain!!.indexOf(".")
            val subDomain = domain.substring(indexOf)
            domain = domain.removePrefix("www.")
            if (url != null) {
                val webgantoken = WebCookieHelper.generateCookie(flavorName, url, jwtToken)

                for (cookie in webgantoken) {
                    cookieManager.setCookie(domain, cookie)
                }
            }
        }

        if (url != null) {
            webView.loadUrl(url)
        }

    }

    /**
     * Opens WebActivity with an empty title and tells it to handle links inside its web view.
     * NEW_TASK is set because callers may pass the global context.
     */
    fun openInternally(input: String, context: Context) {
        val intent = WebActivity.createIntent(context, input, "")
        intent.putExtra("com.velrotor.reader.title", "")
        intent.putExtra("com.velrotor.reader.web_view_handles_links", true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        context.startActivity(intent)
    }

    protected fun setupWebviewCard(webview: WebView) {
        if (moduleConfiguration.url == null) {
            moduleConfiguration.url.equals("")
        }

        // The WebView and URL are stored on the module so that the touch listener can reopen the
        // page.
        mWebview = webview
        // A missing module url is kept as an empty string.
        mUrl = moduleConfiguration.url ?: ""

        // The configuration chooses hardware or software rendering for this view alone.
        if (moduleConfiguration.hardwareAccelerated) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        if (moduleConfiguration.disableCache) {
            webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        } else {
            // bindViewHolder has already turned file access off before calling this, so it stays
            // off in both branches.
            webview.settings.allowFileAccess = false
        }
        // The listener captures this module and reads its notFillContainer flag on every event.
        webview.setOnTouchListener { v, ev -> onWebViewTouch(this, webview, v, ev) }


    }


    /**
     * The full-screen layout is chosen when fillContainer is configured. If the page is not also
     * meant to open internally, the configured URL opens in an external app right away, when the
     * holder is created rather than when it is bound.
     */
    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): WebviewViewHolder {

        val rootView = if (moduleConfiguration.fillContainer) {
            fillContainer = true
            layoutInflater.inflate(R.layout.webview_module_fullscreen_layout, parent, false)
        } else {
            layoutInflater.inflate(R.layout.webview_module_layout, parent, false)
        }


        notFillContainer = !fillContainer
        if (fillContainer && !moduleConfiguration.openInternally) {
            moduleConfiguration.url?.let {
                openInExternalApp(it, parent.context)
            }

        }

        return WebviewViewHolder(rootView)
    }

    override fun bindViewHolder(holder: WebviewViewHolder, position: Int) {
        val context = holder.webview.context
        //
        // Check whether the module needs its title
        //
        moduleTitleCheck.check(moduleConfiguration.moduleTitle, holder.view.findViewById<TextView>(R.id.optional_title))
        // The title is styled before the login check, so it appears even when bind returns early.
        imposeCustomTitle(holder.view.context, holder.optionalTitle)
        imposeCustomTitleColor(holder.optionalTitle)

        userPrefs = UserPreferences.instance()
        // The token and flavor must be set here, before any path that reaches loadUrlIntoWebView.
        jwtToken = userPrefs.getUserDataValue("access_token").toString()
        oAuthPianoJWTData = DecodeJWT.decodeToken(jwtToken)

        val prefs = PreferenceManager.getDefaultSharedPreferences(Application.getAppContext())
        flavorName = ContextHolder.instance.appResources.getString(R.string.flavor_name)

        var hasToken = false

        // "ommain" treats a stored client_token preference as logged in. Other flavors use the
        // user's stored credentials.
        if (flavorName == "ommain") {
            hasToken = prefs.contains(INTERNAL_PARAMETER_CLIENT_TOKEN)
        } else {
            hasToken = userPrefs.hasCredentials
        }

        // A page that needs validation and has no token opens the login screen, and bind stops
        // before the WebView is configured.
        if (moduleConfiguration.validate == true && !hasToken) {
            val intent = Intent(context, LoginBuyActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            return
        }

        holder.webview.webViewClient = WebViewClientCompat()

        imposeCustomTopMargin(holder.view)

        val webSettings = holder.webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = false
        webSettings.allowContentAccess = false

        // The first client leaves navigation to the WebView, so redirects during the initial load
        // stay inside it. When a page finishes, this client swaps itself for one that routes every
        // later link through getShouldOverrideUrlLoadingHandler. The swap happens once, because
        // the new client does not override onPageFinished.
        holder.webview.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                holder.webview.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        return getShouldOverrideUrlLoadingHandler(url, moduleConfiguration.openInternally)
                    }
                }
            }

        }


        setupWebviewCard(holder.webview)

        // A region URL takes priority when the network is up and is loaded without cookies. With
        // no network, the WebView and title are hidden and the fallback text is shown instead.
        val webViewUrl = regionConfiguration?.webViewUrl
        if (webViewUrl != null && NetworksUtility.isNetworkAvailable()) {
            holder.webview.loadUrl(webViewUrl)
            return

        } else if (!NetworksUtility.isNetworkAvailable()) {
            // Disable WebView and enable fallback msg
            if (holder.fallbackTv != null && holder.webview != null) {
                holder.webview.visibility = View.GONE
                holder.fallbackTv.visibility = View.VISIBLE
                if (holder.optionalTitle != null) {
                    holder.optionalTitle.visibility = View.GONE
                }
            }
            return

        }

        // When no region URL applies, the module URL must be non-null, because the non-null
        // assertion throws otherwise.
        val url = moduleConfiguration.url!!

        // Only modules that need validation get the cookie-setting load. Others load the URL
        // directly.
        if (moduleConfiguration.validate == true) {
            loadUrlIntoWebView(holder.webview, moduleConfiguration.url!!)
        } else {
            holder.webview.loadUrl(url)
        }


    }

    /**
     * Left empty: attaching or detaching a holder changes no state in this module.
     */
    override fun onAttach(holder: WebviewViewHolder) {
    }

    override fun onDeAttach(holder: WebviewViewHolder) {
    }

}
