/*
 * LiveData of whether internet is reachable. On becoming active it posts the state of the current
 * active network, then follows callbacks for networks with internet capability, keeping the set of
 * those that are up. It posts true when one appears and false only when the last one is lost.
 * Becoming inactive unregisters the callback and empties the set.
 */
package com.velrotor.reader.base.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import androidx.lifecycle.LiveData

/**
 * Emits whether a network with internet access is available, while it has active observers.
 */
class ConnectionLiveData(application: Application) : LiveData<Boolean>() {

    private val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** Networks with internet access that are currently up. */
    private val networks = mutableSetOf<Network>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // The set is locked and values are posted because these callbacks arrive off the main
            // thread.
            synchronized(networks) { networks.add(network) }
            postValue(true)
        }

        override fun onLost(network: Network) {
            val anyLeft = synchronized(networks) {
                networks.remove(network)
                networks.isNotEmpty()
            }
            postValue(anyLeft)
        }
    }

    override fun onActive() {
        val activeNetwork = connectivityManager.activeNetworkInfo
        postValue(activeNetwork != null && activeNetwork.isConnected)
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        synchronized(networks) { networks.clear() }
    }
}
