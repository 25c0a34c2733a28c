/*
 * The three outcomes of the device-feature check in NetworksUtility.
 */
package com.velrotor.reader.base.utils

/**
 * The kind of internet connection a device offers, see [NetworksUtility.getConnectionTypeAvailableTerminal].
 */
enum class TypeInternetConnection {
    TYPE_INTERNET_UNKNOWN,
    TYPE_MOBILE_DATA,
    TYPE_WIFI
}
