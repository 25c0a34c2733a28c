/*
 * Turns module type strings from configuration into singleton objects of a sealed class, so
 * callers can use an exhaustive when instead of comparing raw strings. The string constants are
 * also matched directly, for example by DefaultModuleUtil. Each listed constant maps to exactly
 * one object, and any other string, including a variant with different case, becomes CustomModule.
 */
package com.velrotor.reader.base.modules.types

sealed class VLModuleTypes {

	object VLNewestIssue : VLModuleTypes()

	object VLSection : VLModuleTypes()

	object VLPublication : VLModuleTypes()

	object VLLiveFeed : VLModuleTypes()

	object VLNarratedArticle : VLModuleTypes()

	object VLPodcast : VLModuleTypes()

	object VLArchive : VLModuleTypes()

	object VLArchiveTeaser : VLModuleTypes()

	object VLArticleTeaser : VLModuleTypes()

	object VLPublications : VLModuleTypes()

	object VLDFP : VLModuleTypes()

	object VLBookmarks : VLModuleTypes()

	object VLWebView : VLModuleTypes()

	object VLYoutube : VLModuleTypes()

	object VLSearch : VLModuleTypes()

	object VLSpacer : VLModuleTypes()

	object VLMyDownloads : VLModuleTypes()

	object VLMobileEdition : VLModuleTypes()

	object VLAppSwitch : VLModuleTypes()

	object VLDemo : VLModuleTypes()

	/**
	 * Fallback result for strings that match no constant. It holds no data, so the original type
	 * string cannot be recovered from it.
	 */
	object CustomModule : VLModuleTypes()


	companion object {
		const val APP_SWITCH = "VLModuleAppSwitch"
		const val ARCHIVE = "VLModuleArchive"
		const val ARCHIVE_TEASER = "VLModuleArchiveTeaser"
		const val ARTICLE_TEASER = "VLModuleArticleTeaser"
		const val BOOKMARKS = "VLModuleBookmarks"
		const val DEMO = "VLModuleDemo"
		const val DFP = "VLModuleDFP"
		const val LIVE_FEED = "VLModuleLiveFeed"
		const val MOBILE_EDITION = "VLModuleMobileEdition"
		const val MY_DOWNLOADS = "VLMyDownloads"
		const val NARRATED_ARTICLE = "VLModuleNarratedArticle"
		const val NEWEST_ISSUE = "VLModuleNewestIssue"
		const val PODCAST = "VLModulePodCast"
		const val PUBLICATION = "VLModulePublication"
		const val SEARCH = "VLModuleSearch"
		const val SECTION = "VLModuleSection"
		const val SPACER = "VLModuleSpacer"
		const val WEB_VIEW = "VLModuleWebView"
		const val YOUTUBE = "VLModuleYoutube"

		/**
		 * Matching is exact, so "VLModulePodCast" gives VLPodcast but "VLModulePodcast" gives
		 * CustomModule. Downloads also use "VLMyDownloads", without the VLModule prefix, so
		 * "VLModuleMyDownloads" would fall through to CustomModule.
		 */
		fun mapStringToModuleType(nameOfModule: String): VLModuleTypes {
			return when (nameOfModule) {
				SECTION -> VLSection
				PUBLICATION -> VLPublication
				DFP -> VLDFP
				ARCHIVE_TEASER -> VLArchiveTeaser
				NEWEST_ISSUE -> VLNewestIssue
				APP_SWITCH -> VLAppSwitch
				LIVE_FEED -> VLLiveFeed
				YOUTUBE -> VLYoutube
				BOOKMARKS -> VLBookmarks
				ARCHIVE -> VLArchive
				PODCAST -> VLPodcast
				ARTICLE_TEASER -> VLArticleTeaser
				SEARCH -> VLSearch
				SPACER -> VLSpacer
				DEMO -> VLDemo
				NARRATED_ARTICLE -> VLNarratedArticle
				WEB_VIEW -> VLWebView
				MY_DOWNLOADS -> VLMyDownloads
				MOBILE_EDITION -> VLMobileEdition
				// Any unknown type is treated as a custom module
				else -> CustomModule
			}
		}
	}
}
