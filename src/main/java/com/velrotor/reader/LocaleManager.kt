/*
 * Builds a Context whose locale comes from the app's languages string resource, read through
 * getLanguage. setLocale first asks Play Core's split install manager to download the matching
 * language split, without waiting for it to finish. It then sets the JVM default locale and
 * returns a new context built from a copied configuration.
 */
package com.velrotor.reader

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest

import java.util.Locale

class LocaleManager {

    companion object {
        private fun installLanguage(r : Resources, splitInstallManager: SplitInstallManager) {
            val language = getLanguage(r)
            val request = SplitInstallRequest.newBuilder().addLanguage(Locale.forLanguageTag(language)).build()
            splitInstallManager.startInstall(request)
        }

        private fun createLocalizedContext(r : Resources, c: Context) : Context {
            val language = getLanguage(r)
            val locale = Locale(language)
            Locale.setDefault(locale)
            val config = Configuration(r.configuration)
            config.setLocale(locale)
            return c.createConfigurationContext(config)
        }

        fun getLanguage(r : Resources) : String {
            var language = r.getString(com.velrotor.reader.base.R.string.languages)
            // Every "no" in the resource string becomes "nb", so "no" turns into "nb" before the
            // locale is built.
            if (language.contains(("no"))) language = language.replace("no", "nb")
            // An empty resource falls back to English.
            if (language.isEmpty()) language = "en"
            return language
        }

        fun setLocale(c: Context) : Context {
            val splitInstallManager = SplitInstallManagerFactory.create(c)
            installLanguage(c.resources, splitInstallManager)
            return createLocalizedContext(c.resources, c)
        }
    }
}
