/*
 * Keeps a process-wide cached flag of whether a remote check URL was recently reachable.
 * isAvailable() returns the flag and, when it is false, starts a background check through
 * verifyNetwork(). That check runs reachable() on an IO coroutine and stores the result and the
 * time. success() and failed() let callers report the outcomes of their own requests.
 */
package com.velrotor.reader.base.utils

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

class NetworkMonitor() {
  companion object {
    private var lastCheckTime: Long = 0
    private var networkAvailable: Boolean = false
    private var verificationJob: Job? = null

    fun failed() {
      networkAvailable = false
      verifyNetwork()
    }

    fun isAvailable(): Boolean {
      if (NetworksUtility.noNetworkAvailable()) failed()
      if (!networkAvailable) {
        verifyNetwork()
        // Treat the network as available once the last check is more than 30 seconds old
        if (System.currentTimeMillis() - lastCheckTime > 30000L) {
          return true
        }
      }
      return networkAvailable
    }

    /**
     * Builds a fresh uncached client with 5-second limits; the result is true only for a
     * successful response whose body is exactly "yes", and any exception gives false.
     */
    suspend fun reachable(): Boolean {
      val client = OkHttpClient.Builder()
          .cache(null)
          .connectTimeout(5, TimeUnit.SECONDS)
          .writeTimeout(5, TimeUnit.SECONDS)
          .readTimeout(5, TimeUnit.SECONDS)
          .callTimeout(5, TimeUnit.SECONDS)
          .build()
      val request = Request.Builder()
          .url("http://device.example/reachable.txt")
          .build()
      return try {
        client.newCall(request).execute().use { response ->
          response.isSuccessful && "yes" == response.body?.string()
        }
      } catch (exception: Throwable) {
        false
      }
    }

    fun success() {
      networkAvailable = true
      lastCheckTime = System.currentTimeMillis()
    }

    /**
     * lastCheckTime starts at 0, so the first call launches a check; later calls wait until 5000
     * ms have passed since the last stamp and no job is pending.
     */
    fun verifyNetwork() {
      if (System.currentTimeMillis() - lastCheckTime > 5000L && verificationJob == null) {
        verificationJob = CoroutineScope(Dispatchers.IO).launch {
          networkAvailable = reachable()
          lastCheckTime = System.currentTimeMillis()
          verificationJob = null
        }
      }
    }
  }
}
