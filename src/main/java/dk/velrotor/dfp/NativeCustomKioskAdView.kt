/*
 * Holds one Google custom-format native ad in a FrameLayout: setNativeAd stores the ad, and
 * performClick and recordImpression pass straight to it. Before an ad is set, or after it is set
 * to null, both calls do nothing.
 */
package dk.velrotor.dfp

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.google.android.gms.ads.nativead.NativeCustomFormatAd

class NativeCustomKioskAdView : FrameLayout {
    private var nativeAd: NativeCustomFormatAd? = null
    var assetName: String? = null

    /**
     * Every constructor needs a non-null context; a null one throws NullPointerException.
     */
    constructor(context: Context?) : super(context!!)
    @TargetApi(21)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context!!, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    fun performClick(name: String?) {
        nativeAd?.performClick(name)
    }

    fun recordImpression() {
        nativeAd?.recordImpression()
    }

    fun setNativeAd(nativeAd: NativeCustomFormatAd?) {
        this.nativeAd = nativeAd
    }
}
