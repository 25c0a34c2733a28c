package com.velrotor.reader.base.view.fonts

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import android.widget.TextView
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import com.velrotor.reader.base.R
import com.velrotor.reader.base.utils.Logging

class CustomFonts {

    companion object {
        private val handler: Handler by lazy {
            val handlerThread = HandlerThread("fonts")
            handlerThread.start()
            Handler(handlerThread.looper)
        }
    }

    fun requestFont(context: Context, fontName: String, titleModule: TextView) {
        // All calls share one "fonts" thread, and its Handler is passed to the request so that
        // the font fetch runs off the calling thread.
        // The query goes to the Google Play services font provider. The certificate array checks
        // the provider's signature before it is used.
        val fontRequest = FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                fontName,
                R.array.com_google_android_gms_fonts_certs
        )

        val callback: FontsContractCompat.FontRequestCallback = object : FontsContractCompat.FontRequestCallback() {
            override fun onTypefaceRetrieved(typeface: Typeface) {
                titleModule.setTypeface(typeface)
            }

            override fun onTypefaceRequestFailed(reason: Int) {
                // On failure the TextView keeps its current typeface and the reason code is only
                // logged.
                Logging.debug(this, "Error requesting font $fontName into live feed module reason $reason")
            }
        }

        FontsContractCompat.requestFont(context, fontRequest, callback, handler)
    }
}
