/*
 * Exposes network availability as one app-wide value. A ConnectionLiveData source is observed for
 * each lifecycle owner, and each value it emits is copied into a MutableLiveData that starts as
 * false.
 */
package com.velrotor.reader.base.utils

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectivityManager @Inject constructor(application: Application) {

  private val connectionLiveData: LiveData<Boolean> = ConnectionLiveData(application)
  /**
   * Starts false, so readers see no connection until the first emission arrives.
   */
  private val networkAvailability = MutableLiveData<Boolean>(false)

  fun registerConnectionObserver(lifecycleOwner: LifecycleOwner) {
    connectionLiveData.observe(lifecycleOwner) { isConnected ->
      isNetworkAvailable().value = isConnected
    }
  }

  /**
   * Returns the mutable instance itself, so callers can also write to it.
   */
  fun isNetworkAvailable(): MutableLiveData<Boolean> = networkAvailability
  
  /**
   * Pass the same owner that was registered.
   */
  fun unregisterConnectionObserver(lifecycleOwner: LifecycleOwner) {
    connectionLiveData.removeObservers(lifecycleOwner)
  }

}
