/*
 * Builds one process-wide C1Connector lazily from string resources, with verbose console logging
 * and error-level file logging. The connector is handed out only while the app id resource is
 * non-empty. That check runs on every access and before the lazy value is touched, so an empty id
 * never creates a connector.
 */
package com.velrotor.reader.ui.c1

import com.celeraone.connector.sdk.C1Connector
import com.celeraone.connector.sdk.model.C1ConnectorSettings
import com.celeraone.connector.sdk.model.C1LogSettings
import com.celeraone.connector.sdk.model.C1LogTarget
import com.celeraone.connector.sdk.remoting.C1ConnectorSessionMode
import com.velrotor.reader.Application
import com.velrotor.reader.base.ContextHolder

import de.nnn.areader.R

/**
 * The constructor is private, so this type is reached only through its companion.
 */
class CustomC1Connector private constructor() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses build one connector.
         * If the initializer throws, the next access tries again.
         */
        private val connectorLazy: Lazy<C1Connector> = lazy {
            val applicationContext = Application.getAppContext()
            val vr = Application.getVR()

            val logSettings = C1LogSettings().also { settings ->
                settings.isEnabled = true
                // At most 3 log files are kept.
                settings.maximumLogFileCount = 3
                settings.addTarget(C1LogTarget(C1LogTarget.C1LogLevel.VERBOSE, C1LogTarget.C1LogType.CONSOLE, true))
                settings.addTarget(C1LogTarget(C1LogTarget.C1LogLevel.ERROR, C1LogTarget.C1LogType.FILE, true))
                // The logging session is started before these settings are handed to the
                // connector.
                settings.startSession(applicationContext)
            }

            val settings =  C1ConnectorSettings().apply {
                // Each URL is the resource value plus a literal suffix, so the resource needs its
                // trailing separator; a base ending in "/" becomes base/api.
                apiBaseUrl = vr.getString(R.string.celera_one_base_url)+"api"
                cipBaseUrl = vr.getString(R.string.celera_one_cip_url)+"cip"
                appId = vr.getString(R.string.celera_one_app_id)
                storeId = vr.getString(R.string.celera_one_store_id)
                origin = "app"
                enableNetworkSecurityHeader = true
                ntpTimeSync = true
                clientKey = vr.getString(R.string.celera_one_client_key)
                clientSecret = vr.getString(R.string.celera_one_client_secret)
                trackingFlushLimit = 10
                disableBillingClientFeatures = true
                disableBillingClientFeatures = true
                c1LogSettings = logSettings

                sessionMode = C1ConnectorSessionMode.UNDEFINED

            }

          C1Connector(Application.getAppContext(), settings)

        }

        val instance: C1Connector?
            @JvmName("instanceOrNull") get() {
                val vr =    ContextHolder.getInstance().appResources
                // An empty app id counts as not configured and yields null.
                if (vr.getString(R.string.celera_one_app_id).length == 0) {
                    return null
                }
                return lazyConnector()
            }

        fun getInstance(): C1Connector? = instance

        private fun lazyConnector(): C1Connector {
           return connectorLazy.value
        }

    }

 }
