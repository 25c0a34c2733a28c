/*
 * Holds the tab bar type strings as compile-time constants in a companion object.
 * permissionToSaveTabBarItem refuses only "webview" and "app_switch" and allows every other
 * string, unknown ones included.
 */
package com.velrotor.reader.base.modules.types

sealed class TabbarItemType {

	companion object {
		const val MY_DOWNLOADS = "my_downloads"
		const val YOUTUBE = "youtube"
		const val HELPVIEW = "helpview"
		const val DEMO = "demo"
		const val DEBUG = "debug"
		const val KIOSK = "kiosk"
		const val INFOVIEW = "infoview"
		const val PODCASTS = "podcasts"
		const val LIVE_FEED = "live_feed"
		const val WEB_VIEW = "webview"
		const val APP_SWITCH = "app_switch"
		const val SETTINGS = "settings"
		const val CONSENT_DIALOG = "consent_dialog"
		const val LOGINBUY = "loginbuy"
		const val BOOKMARKS = "bookmarks"

		/**
		 * Returns false for tab bar item types that may not be saved.
		 */
		fun permissionToSaveTabBarItem(type : String): Boolean {
			// Matching is exact and case-sensitive, so "WebView" returns true.
			return when (type) {
				TabbarItemType.WEB_VIEW -> false
				TabbarItemType.APP_SWITCH -> false
				else -> true
			}
		}
	}
}
