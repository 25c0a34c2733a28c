/*
 * Decides whether onboarding must be shown, starts the matching onboarding screen and stores the
 * state that ends it. isRequiredForDisplay reads the first-launch flag and the last installed
 * version code from AppPrefs. onBoardingDone writes both, so the check stays false until the
 * version code changes while reset is enabled.
 */
package com.velrotor.reader.onboarding.util

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.velrotor.reader.R
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.onboarding.local.OnboardingActivity
import com.velrotor.reader.onboarding.url.OnboardingUrl

class OnBoardingUtil(private val context: Context, private val appResources: AppResources) {

    fun isRequiredForDisplay(): Boolean {
        // Example: with onboarding_reset true, stored version 41 and current version 42, the
        // result is true even on a later launch; once onBoardingDone stores 42, it is false.
        val firstLaunchCondition = (appResources.getBoolean(R.bool.use_generic_onboarding) || appResources.getString(R.string.onboarding_url).isNotEmpty()) && AppPrefs.instance().isFirstTimeLaunch
        val resetConditions = appResources.getBoolean(R.bool.onboarding_reset) && appResources.versionCode() != AppPrefs.instance().lastAppCodeVersionInstalled

        return firstLaunchCondition || resetConditions
    }

    fun showOnBoardingScreen() {
        // An empty onboarding URL selects the local OnboardingActivity, which is how
        // use_generic_onboarding alone leads to the local screen.
        val onboardingActivity = if (appResources.getString(R.string.onboarding_url).isEmpty()) {
            Intent(context, OnboardingActivity::class.java)
        } else {
            Intent(context, OnboardingUrl::class.java)
        }

        // A deep link the app was opened with goes along; onboarding hands it on to the main screen.
        (context as? Activity)?.intent?.let { link -> onboardingActivity.setData(link.data).putExtras(link) }
        context.startActivity(onboardingActivity)
    }

    companion object {

        fun onBoardingDone(appResources: AppResources) {
            AppPrefs.instance().isFirstTimeLaunch = false
            AppPrefs.instance().lastAppCodeVersionInstalled = appResources.versionCode()
        }
    }
}
