/*
 * Loads one Google Mobile Ads unit and renders it inside a list module. initialize() picks one of
 * two paths. With a template ID, it requests a custom-format native ad through AdLoader, targeted
 * from the selected region's first title and the first provisional item, and keeps the result in
 * nativeAd. Without one, it loads a banner into the shared adView and sets adLoaded. Both paths
 * tell the host through contentReady/contentChanged, and bindViewHolder then shows either adView
 * or the native assets, so moduleConfiguration must be set and initialize() must have run before a
 * bind can show an ad.
 */
package dk.velrotor.dfp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.model.json.modules.DFPModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.network.URLHelper
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.Screen
import com.velrotor.reader.base.utils.UserConfig
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.base.view.fonts.LocalFonts

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hilt injects the application context and the kiosk repository. The class is open so subclasses
 * can override addKeyValues and add their own targeting.
 */
open class DFPModule @Inject constructor(
    @ApplicationContext val application: Context,
    private val kioskRepository: KioskRepository
) : VLModule<DFPViewHolder, DFPModuleConfiguration>() {

    /**
     * Set only by onCustomTemplateAdLoaded, and only when the ad has an image, html_url, html or
     * Headline asset; while it is null and adLoaded is false, bindViewHolder hides the ad view.
     */
    private var nativeAd: NativeCustomFormatAd? = null
    /**
     * Becomes true only in the banner listener's onAdLoaded and false again on a failed load; when
     * true, bindViewHolder shows adView instead of the native assets.
     */
    private var adLoaded: Boolean = false
    private var adUnitId: String? = null
    private var templateId: String? = null
    override var viewType: Int = 13


    private val transformationDisplay = TransformationUnitDisplay()

    companion object {
        const val CUSTOMER = "customer"
        const val CUSTOM_MAPPING_KEY = "nozmhn_publication"
        const val FOLDER_ID = "nozmhn_folderID"
        const val PUBLICATION_DATE = "nozmhn_pubdate"
    }

    internal val logTag: String = DFPModule::class.java.simpleName

    /**
     * Created once per module instance from the application context and reused on every bind;
     * showAdViewWithoutTemplateId puts it into the holder's nativeAdView.
     */
    internal val adView = AdManagerAdView(application)

    /**
     * Assigned only in updateAdContentWithoutTemplate, so it is unset on the template path.
     */
    private lateinit var adListener: AdListener


    /**
     * Styles the title only when its text is non-empty: size, optional local font, then margins
     * converted from dp, keeping the current right margin. Any exception, such as layout params
     * that are not MarginLayoutParams, is caught and logged, which can leave the title partly
     * styled.
     */
    private fun applyTitleLayout(viewHolderModuleTitle: TextView) {
        try {
            val moduleTitleString: String
            if (viewHolderModuleTitle.text != null) {
                moduleTitleString = viewHolderModuleTitle.text.toString()
                if (moduleTitleString.isNotEmpty()) {
                    //Set Custom title size
                    viewHolderModuleTitle.textSize = moduleConfiguration.moduleTitleSize.toFloat()

                    //Set Custom title font
                    if (moduleConfiguration.moduleTitleFont.isNotEmpty()) {
                        val localFont = LocalFonts()
                        localFont.obtain(
                            viewHolderModuleTitle.context,
                            moduleConfiguration.moduleTitleFont,
                            viewHolderModuleTitle
                        )
                    }
                    val params =
                        viewHolderModuleTitle.layoutParams as ViewGroup.MarginLayoutParams
                    // dpToPx() must be used to calculate the number for setMargins()
                    params.setMargins(
                        transformationDisplay.dpToPx(moduleConfiguration.leftMargin),
                        transformationDisplay.dpToPx(moduleConfiguration.marginAboveTitle),
                        (viewHolderModuleTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                            ?: 0,
                        transformationDisplay.dpToPx(moduleConfiguration.marginBelowTitle)
                    )
                    viewHolderModuleTitle.layoutParams = params
                }
            }

        } catch (e: Exception) {
            Logging.debug(this, "Parsing custom title error DFP module")
        }
    }

    /**
     * Builds "type/subtype" and returns the entry at the same index in titleValues, so titleKeys
     * and titleValues are parallel lists. Example: keys ["news/daily", "news/weekly"] and values
     * ["Daily", "Weekly"] give "Weekly" for ("news", "weekly"). It returns "" when either list is
     * null or no key matches.
     */
    private fun lookupTitle(typeofpublication: String, subtype: String): String {
        val key: String = "$typeofpublication/$subtype"
        val titlekeys = moduleConfiguration.titleKeys
        val titlevalues = moduleConfiguration.titleValues

        if (titlekeys != null && titlevalues != null) {
            var index = 0
            for (k in titlekeys) {
                if (k == key) {
                    return titlevalues.get(index) ?: ""
                }
                index++
            }
        }
        return ""
    }

    /**
     * Copies the ad unit and template IDs from the configuration, then chooses the load path from
     * them.
     */
    override suspend fun initialize() {
        adUnitId = moduleConfiguration.adUnitId
        templateId = moduleConfiguration.templateId

        val dfpDisabled =
            ContextHolder.instance.appResources.run {
                getString(R.string.dfp_application_id).let { application_id ->
                    application_id.isNotEmpty() && !application_id.equals(
                        getString(R.string.generic_dfp_application_id)
                    )
                }
            }
        val qaCustomer = ContextHolder.instance.appResources.getString(R.string.customer_prefix).startsWith("vlqa")

        // Both IDs present leads to the custom-format request, an ad unit alone leads to the
        // banner request, and no ad unit leads only to a log line.
        adUnitId?.let {
            templateId?.let {
                updateAdContent(application, adUnitId!!, templateId!!)
            } ?: run {
                updateAdContentWithoutTemplate(adUnitId!!)
            }
        } ?: run {
            Logging.debug(this, "Make sure you have an ad unit id added $logTag")
        }
    }

    /**
     * Tries image assets from the most to the least specific; for example, a tablet in portrait
     * tries "portrait_tablet", then "any_tablet", then "any". The first asset with a URI becomes
     * nativeAdView.assetName, which the click handler reports. Content priority is image, then
     * html_url, then html.
     */
    private fun bindNativeAd(viewHolder: DFPViewHolder) {
        viewHolder.nativeAdView.setNativeAd(nativeAd)
        val isBigScreen = Screen.isBigScreen()
        val isLandscape = Screen.isInLandscape()

        val assetNames = arrayListOf<String>()
        assetNames.add("${if (isLandscape) "landscape" else "portrait"}_${if (isBigScreen) "tablet" else "phone"}")
        assetNames.add("any_${if (!isBigScreen) "phone" else "tablet"}")
        assetNames.add("any")
        var uri: Uri? = null

        for (asset in assetNames) {
            val image = nativeAd?.getImage(asset)
            if (image?.uri != null) {
                viewHolder.nativeAdView.assetName = asset
                uri = image.uri
                break
            }
        }

        val html_url = nativeAd?.getText("html_url")?.toString() ?: ""
        val html = nativeAd?.getText("html")?.toString() ?: ""

        if (uri != null) {
            Logging.debug("DFPModule", "** ad displaying image ad")
            viewHolder.webView.visibility = View.GONE
            viewHolder.textView.visibility = View.GONE
            // SIZE_ORIGINAL makes Glide decode at the image's own size rather than the view's
            // size; a failed load shows ic_error_red.
            Glide.with(viewHolder.imageView.context)
                .load(uri)
                .apply(
                    RequestOptions()
                        .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                        .error(R.drawable.ic_error_red)
                )
                .into(viewHolder.imageView)
        } else if (!TextUtils.isEmpty(html_url)) {
            Logging.debug("DFPModule", "** ad displaying html url")
            viewHolder.imageView.visibility = View.GONE
            viewHolder.textView.visibility = View.GONE
            viewHolder.nativeAdView.assetName = "html_url"
            viewHolder.webView.loadUrl(html_url)
        } else if (!TextUtils.isEmpty(html)) {
            Logging.debug("DFPModule", "** ad displaying html")
            viewHolder.imageView.visibility = View.GONE
            viewHolder.textView.visibility = View.GONE
            viewHolder.nativeAdView.assetName = "html"
            // A null base URL means the inline HTML has no origin for resolving relative links.
            viewHolder.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }

        // The image and HTML branches have already set textView to GONE, and assigning the
        // headline text here does not make it visible again.
        if (!TextUtils.isEmpty(nativeAd?.getText("Headline"))) {
            Logging.debug("DFPModule", "** ad displaying headline")
            viewHolder.textView.text = nativeAd?.getText("Headline")
        } else {
            viewHolder.textView.visibility = View.GONE
        }

        // Runs on every call to bindNativeAd, so every rebind records an impression; the "SUCCESS"
        // tag marks a holder whose native ad was bound.
        viewHolder.nativeAdView.recordImpression()
        viewHolder.nativeAdView.tag = "SUCCESS"
    }

    /**
     * Color.parseColor throws on a string it cannot parse; that is caught and logged, and the
     * title keeps its current color.
     */
    private fun imposeCustomTitleColor(viewHolderModuleTitle: TextView?) {
        try {
            viewHolderModuleTitle?.setTextColor(
                Color.parseColor(moduleConfiguration.moduleTitleColor)
            )
        } catch (e: Exception) {
            Logging.debug(this, "Parsing error custom title color module called $logTag")
        }

    }

    private suspend fun updateAdContent(application: Context, adUnitId: String, templateId: String) {
        Logging.debug(this, "** fetch ad for $adUnitId for $templateId")

        val adManagerAdRequestBuilder = AdManagerAdRequest.Builder()
        // Inside this SAM lambda, this is the module, so the callback writes the loaded ad back
        // into this instance.
        val nativeCustomTemplateAdLoaded = NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
            onCustomTemplateAdLoaded(this, adUnitId, it)
        }

        // setReturnUrlsForImageAssets(true) makes the SDK return image URIs instead of drawables,
        // which is why the asset checks look at image.uri.
        val adLoader = AdLoader.Builder(application, adUnitId)
            .forCustomFormatAd(
                templateId,
                nativeCustomTemplateAdLoaded,
                null
            )
            .withAdListener(createAdListener())
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setReturnUrlsForImageAssets(true)
                    .build()
            )
            .build()

        // This request configuration is global to MobileAds, so it applies to every later ad
        // request in the process, not only to this module.
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(
                    listOf(
                        "B3EEABB8EE11C2BE770B684D95219ECB"
                    )
                )
                .build()
        )

        val tabbarItemConfiguration: TabbarItemConfiguration? = parentConfiguration
        var titlesArray: MutableList<String>
        // The region is chosen by the tab bar ID; if no region matches, listOftitles stays empty
        // and the request is sent without targeting keys.
        val tabbarId = UserConfig.getSelectedRegion(tabbarItemConfiguration?.tabbarId.toString())

        var listOftitles: MutableList<String> = ArrayList()
        tabbarItemConfiguration?.region?.forEach { option ->
            if (option.id == tabbarId) {
                listOftitles = option.listOfTitles as MutableList<String>
            }
        }

        titlesArray = listOftitles

        // If the kiosk call throws, the method logs and returns, so no ad request is made at all.
        val provisional = try {
            kioskRepository.getProvisionalsCoroutine(titlesArray.toTypedArray())
        } catch (e: Throwable) {
            Logging.debug(this, "DFPModule failed to update the ad: ${e.message}")
            return
        }

        // The first title is split at its first "/" into publication and subtype. Without a slash,
        // no targeting keys are added. An empty title list or no provisional item also adds none;
        // the publication date comes from the first provisional item.
        val test = titlesArray.firstOrNull() ?: ""
        val i = test.indexOf("/")
        val firstProvisional = provisional.provisionalItems.firstOrNull()
        if (i >= 0 && firstProvisional != null) {
            // Only the first "/" splits the title: "news/daily" gives "news" and "daily", and
            // "a/b/c" gives "a" and "b/c".
            val publication = test.substring(0, i)
            val subtype = test.substring(i + 1)

            val assetNames = hashMapOf<String, String>()
            // The looked-up name goes in as a custom key value, and addKeyValues adds those last,
            // after it has already set CUSTOM_MAPPING_KEY to the publication.
            val publicationName = lookupTitle(publication, subtype)
            assetNames.put(CUSTOM_MAPPING_KEY, publicationName)

            addKeyValues(
                adManagerAdRequestBuilder, publication, subtype, firstProvisional.publicationDate, assetNames
            )
        }

        // When tracking is off in the app preferences, the request carries the "npa" extra through
        // the AdMob adapter's network extras bundle.
        if (!AppPrefs.instance().trackingEnabled) {
            val extras = Bundle()
            extras.putString("npa", "1")
            adManagerAdRequestBuilder.addNetworkExtrasBundle(
                AdMobAdapter::class.java,
                extras
            )
        }
        adLoader.loadAd(adManagerAdRequestBuilder.build())
    }

    /**
     * SDK callback for the template path. It keeps the ad only if it has something to show, in the
     * same priority order as bindNativeAd; otherwise it returns early and leaves any earlier
     * nativeAd in place. The host is notified only if the content has not already changed:
     * contentChanged when the module is visible, contentReady otherwise.
     */
    private fun onCustomTemplateAdLoaded(
        dfp: DFPModule,
        adUnitId: String,
        customTemplateAd: NativeCustomFormatAd
    ) {
        Logging.debug(dfp, "** custom template ad loaded for $adUnitId")
        val isBigScreen = Screen.isBigScreen()
        val isLandscape = Screen.isInLandscape()

        val assetNames = arrayListOf<String>()
        assetNames.add("${if (isLandscape) "landscape" else "portrait"}_${if (isBigScreen) "tablet" else "phone"}")
        assetNames.add("any_${if (!isBigScreen) "phone" else "tablet"}")
        assetNames.add("any")
        var uri: Uri? = null

        for (asset in assetNames) {
            val image = customTemplateAd.getImage(asset)
            if (image?.uri != null) {
                uri = image.uri
                break
            }
        }

        val html_url = customTemplateAd.getText("html_url")?.toString() ?: ""
        val html = customTemplateAd.getText("html")?.toString() ?: ""

        when {
            uri != null -> {
                dfp.nativeAd = customTemplateAd
            }
            !TextUtils.isEmpty(html_url) -> {
                dfp.nativeAd = customTemplateAd
            }
            !TextUtils.isEmpty(html) -> {
                dfp.nativeAd = customTemplateAd
            }
            !TextUtils.isEmpty(customTemplateAd.getText("Headline")) -> {
                dfp.nativeAd = customTemplateAd
            }
            else -> {
                Logging.debug(dfp, "** Ad loaded nothing to display")
                return
            }
        }
        if (!dfp.hasContentChanged()) {
            if (dfp.isVisible()) {
                dfp.contentChanged()
            } else {
                dfp.contentReady()
            }
        }
        Logging.debug(dfp,"** Ad needs display")
    }

    /**
     * Banner path. The listener records the result in adLoaded, and only a successful load calls
     * contentReady.
     */
    private fun updateAdContentWithoutTemplate(adUnitId: String){

        adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                L.d(
                    logTag,
                    "Failed to fetch ad for $error"
                )
                adLoaded = false
            }

            override fun onAdLoaded() {
                L.d(logTag, "Ad fetched for $adUnitId")
                adLoaded = true
                contentReady()
            }
        }

        // A custom size is used only when both the width and the height are configured; for
        // example, 320 and 50 give AdSize(320, 50). If either is missing, MEDIUM_RECTANGLE is
        // used.
        val adSize = if (moduleConfiguration.adHeight != null && moduleConfiguration.adWidth != null)
                         AdSize(moduleConfiguration.adWidth!!, moduleConfiguration.adHeight!!) else AdSize.MEDIUM_RECTANGLE
        // AdView calls are made on the main dispatcher. Each call creates a fresh scope that is
        // tied to no lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            adView.adUnitId = this@DFPModule.adUnitId
            adView.adListener = adListener
            adView.setAdSizes(adSize)
            val adRequest = AdManagerAdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

    }


    /**
     * Adds the targeting values to the request. Override this method to add
     * further key/values and call super so the standard keys/values are set.
     *
     * @param builder The builder where you can add the targetting values
     */
    protected open fun addKeyValues(
        builder: AdManagerAdRequest.Builder,
        customer: String,
        folderId: String,
        publicationDate: String,
        customKeyValues: HashMap<String, String>
    ) {
        // Both the CUSTOMER key and CUSTOM_MAPPING_KEY get the publication, and FOLDER_ID gets the
        // subtype. Configured keys and values are paired by index, and extra keys are dropped; for
        // example, keys [a, b, c] with values [1, 2] add a=1 and b=2 only.
        val keys: List<String>? = moduleConfiguration.dfpTargetingKeys
        val values: List<String>? = moduleConfiguration.dfpTargetingValues

        builder.addCustomTargeting(CUSTOMER, customer)
        builder.addCustomTargeting(CUSTOM_MAPPING_KEY, customer)
        builder.addCustomTargeting(FOLDER_ID, folderId)
        builder.addCustomTargeting(PUBLICATION_DATE, publicationDate)

        if (keys != null && values != null) {
            val n = keys.size
            for (i in 0..n - 1) {
                if (i < values.size)
                    builder.addCustomTargeting(keys[i], values[i])
            }
        }
        for (key in customKeyValues.keys)
            builder.addCustomTargeting(key, customKeyValues[key])
    }

    fun startExternalBrowser(context: Context, url: String) {
        var link = url
        if (!link.contains("://")) {
            link = "http://$link"
        }

        val browser = Intent(Intent.ACTION_VIEW, Uri.parse(URLHelper.enrichUrl(link)))
        context.startActivity(browser)
    }


    /**
     * File and content access are turned off on the WebView before any ad HTML is loaded into it.
     * A click reports tracking, performs the click on the current assetName, and then calls
     * onAdClicked on a fresh listener to show the loading state.
     */
    override fun bindViewHolder(viewHolder: DFPViewHolder, position: Int) {
        viewHolder.webView.settings.allowFileAccess = false
        viewHolder.webView.settings.allowContentAccess = false
        viewHolder.nativeAdView.setOnClickListener { view ->
            trackingModuleAction(moduleConfiguration.moduleTitle)
            viewHolder.nativeAdView.performClick(viewHolder.nativeAdView.assetName)
            createAdListener().onAdClicked()
        }
        // If neither path has loaded anything, the whole ad view is hidden and no styling is
        // applied.
        if (nativeAd == null && !adLoaded) {
            viewHolder.nativeAdView.visibility = View.GONE
            return
        }

        // Set custom background color
        val bgColor = moduleConfiguration.moduleBackgroundColor
        // A non-empty color that fails to parse is logged, and the background is left unchanged.
        if (bgColor?.isNotEmpty() == true) {
            try {
                viewHolder.dfpView.setBackgroundColor(Color.parseColor(moduleConfiguration.moduleBackgroundColor))
            } catch (e: IllegalArgumentException) {
                Logging.debug(this, "Parsing color error DFP module")
            }
        }
        //Set custom Title
        if (moduleConfiguration.moduleTitle != null) {
            viewHolder.moduleTitle.text = moduleConfiguration.moduleTitle
            if (moduleConfiguration.moduleTitle?.isNotEmpty() == true) {
                viewHolder.moduleTitle.visibility = View.VISIBLE
            }
            applyTitleLayout(viewHolder.moduleTitle)
            imposeCustomTitleColor(viewHolder.moduleTitle)
        }

        // The banner path takes precedence, and its holder hides the WebView and the headline
        // text.
        if (adLoaded) {
            showAdViewWithoutTemplateId(viewHolder)
            viewHolder.nativeAdView.visibility = View.VISIBLE
            viewHolder.webView.visibility = View.GONE
            viewHolder.textView.visibility = View.GONE
        } else{
            viewHolder.nativeAdView.visibility = View.VISIBLE
            bindNativeAd(viewHolder)
        }

    }

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): DFPViewHolder {
        // The layout is inflated without attaching it, so the parent only supplies layout params.
        val view = layoutInflater.inflate(R.layout.dfp_module_layout, parent, false)
        return DFPViewHolder(view)
    }

    /**
     * Each call returns a new listener; onAdClicked shows the loading indicator and onAdOpened
     * hides it.
     */
    private fun createAdListener(): AdListener = object : AdListener() {

        override fun onAdClicked() {
            showLoading()
            Logging.debug("DFPModule", "** Dfp ad clicked")
        }

        override fun onAdFailedToLoad(errorCode: LoadAdError) {
            Logging.debug(
                "DFPModule",
                "** DFPModule couldn't load Ad, Error code $errorCode"
            )
            Logging.debug("DFPModule", "** Error. Reason: $errorCode")
        }

        override fun onAdOpened() {
            hideLoading()
            Logging.debug("DFPModule", "** Dfp ad opened")
        }

        override fun onAdClosed() {
            Logging.debug("DFPModule", "** Dfp ad closed")
        }

        override fun onAdLoaded() {
            Logging.debug("DFPModule", "** Dfp ad loaded")
        }

    }

    /**
     * addView throws IllegalStateException while adView is still inside an earlier holder; that is
     * caught and logged, and recordImpression is then skipped for this bind.
     */
    private fun showAdViewWithoutTemplateId(viewHolder: DFPViewHolder){
        CoroutineScope(Dispatchers.Main).launch{
            try {
                viewHolder.nativeAdView.addView(adView)
                viewHolder.nativeAdView.recordImpression()
            } catch (e: IllegalStateException) {
                L.d(logTag, "IllegalStateException: $e")
            }
        }
    }


    /**
     * The loaded ad and adView are kept while holders attach and detach; neither callback releases
     * them.
     */
    override fun onAttach(holder: DFPViewHolder) {
        // Nothing to do here
    }

    override fun onDeAttach(holder: DFPViewHolder) {
        // Nothing to do here
    }
}
