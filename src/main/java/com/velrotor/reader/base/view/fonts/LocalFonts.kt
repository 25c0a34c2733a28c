/*
 * Looks up a font resource in the app's package by the given name and sets it as the TextView's
 * typeface. If any step of the lookup throws, the exception is logged and the TextView keeps its
 * current typeface.
 */
package com.velrotor.reader.base.view.fonts

import android.content.Context
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.utils.Logging

class LocalFonts {

    fun obtain(context: Context, localFontName: String, title: TextView) {
        try {
            val appResources: AppResources = ContextHolder.instance.appResources
            val packageName = context.packageName
            val font = ResourcesCompat.getFont(context, appResources.getIdentifier(localFontName, "font", packageName))
            title.typeface = font
        } catch (e: Exception) {
            Logging.debug(this, "Parsing local font error in LocalFonts class")
        }
    }
}
