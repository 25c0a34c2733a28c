/*
 * Declares the shared string keys, labels, messages and limits used by the tracking code, plus one
 * function that turns internal module type names into readable titles. Every value is a top-level
 * const val, so Kotlin inlines it into each caller at compile time, and code compiled separately
 * sees a changed value only after it is rebuilt. The constants run in groups: tracker method
 * names, module titles, attribute keys, screen names, setup messages, and finally the vl_event_
 * and vl_value_ keys. mapStringToModuleTitle is the only code here with behaviour, and it reads
 * nothing but the MODULE_TITLE_ constants.
 */
package com.velrotor.reader.base.tracking.util

const val PUBLICATION_TRACKING_SOURCE = "publication_tracking_source"
/**
 * Each TRACK_ value spells its constant name in camelCase with a lower-case track prefix, for
 * example TRACK_PAGE is trackPage. Renaming a constant leaves its string untouched, so only
 * editing the string changes what gets emitted or matched.
 */
const val TRACK_SEARCH = "trackSearch"
const val TRACK_SHARING = "trackSharing"
const val TRACK_ZOOM = "trackZoom"
const val TRACK_PAGE = "trackPage"
const val TRACK_SECTION = "trackSection"
const val TRACK_HOTSPOTS = "trackHotspots"
const val TRACK_HOTSPOT_CLICKED = "trackHotspotClicked"
const val TRACK_GALLERY_INTERACTION = "trackGalleryInteraction"
const val TRACK_DOWNLOAD = "trackDownload"
const val TRACK_DOWNLOAD_COMPLETED = "trackDownloadCompleted"
const val TRACK_START_OF_TEXT_TO_SPEECH = "trackStartOfTextToSpeech"
const val TRACK_END_OF_AUDIO = "trackEndOfAudio"
const val TRACK_RSS = "trackRSS"
const val TRACK_AD = "trackAd"
const val TRACK_AD_CLICKED = "trackAdClicked"
const val TRACK_AD_CLOSED = "trackAdClosed"
const val TRACK_LOGIN = "trackLogin"
const val TRACK_LOGOUT = "trackLogout"
const val TRACK_PURCHASE = "trackPurchase"
const val TRACK_PUBLICATION_OPENING = "trackPublicationOpening"
const val TRACK_PUBLICATION_CLOSED = "trackPublicationClosed"
const val TRACK_DELETE_PUBLICATION = "trackDeletePublication"
const val TRACK_PAGE_CLOSED = "trackPageClosed"
const val TRACK_SECTION_CLOSED = "trackSectionClosed"
const val TRACK_ENGAGEMENT_START = "trackEngagementStart"
const val TRACK_ENGAGEMENT_STOP = "trackEngagementStop"
/**
 * Unlike its neighbours, this value is entirely lower case, trackinternetconnection rather than
 * trackInternetConnection. Any exact, case-sensitive comparison against it has to use the string
 * as written here.
 */
const val TRACK_INTERNET_CONNECTION = "trackinternetconnection"
const val TRACK_ORIENTATION = "trackOrientation"
const val TRACK_END_TO_TEXT_TO_SPEECH = "trackEndToTextToSpeech"
const val TRACK_START_OF_AUDIO = "trackStartOfAudio"
const val TRACK_BOOKMARKED_ARTICLE = "trackBookmarkedArticle"
const val TRACK_SCREEN_OPENING = "trackScreenOpening"

/**
 * MODULE_TITLE_ values are human-readable titles with spaces and mixed case, such as "Live feed".
 * mapStringToModuleTitle returns exactly these strings, so editing one changes the title it
 * produces for the matching module name.
 */
const val MODULE_TITLE_LIVE_FEED = "Live feed"
const val MODULE_TITLE_SECTION = "Section"
const val MODULE_TITLE_SEARCH = "Search"
const val MODULE_TITLE_NEWEST_ISSUE = "Newest issue"
const val MODULE_TITLE_DOWNLOADS = "Downloads"
const val MODULE_TITLE_SPACER = "Spacer"
const val MODULE_TITLE_BOOKMARKS = "Bookmarks"
const val MODULE_TITLE_MOBILE_EDITION = "Mobile Edition"
const val MODULE_TITLE_ARCHIVE = "Archive"
const val MODULE_TITLE_APP_SWITCH = "App switch"
const val MODULE_TITLE_PODCAST = "Podcast"
const val MODULE_TITLE_ARCHIVE_TEASER = "Archive Teaser"
const val MODULE_TITLE_ARTICLE_TEASER = "Article Teaser"
const val MODULE_TITLE_DFP = "Dfp"
const val MODULE_TITLE_DEMO = "Demo"
const val MODULE_TITLE_YOUTUBE = "Youtube"
const val MODULE_TITLE_PUBLICATION = "Publication"
const val MODULE_TITLE_NARRATED_ARTICLE = "Narrated article"
const val MODULE_TITLE_WEB_VIEW = "Web view"

/**
 * NA holds "NA", while NOT_AVAILABLE further down holds "N/A". They are different strings, so
 * swapping one for the other changes the emitted value.
 */
const val NA = "NA"
const val NORMAL = "normal"
const val AUTHOR = "author"
const val CATEGORY = "category"
const val CHARACTER_COUNT = "character_count"
const val EXTERNAL_ID = "external_id"
const val DATE = "date"
const val ID = "id"
const val METHOD = "method"
const val PAGE_NUMBER = "page_number"
const val SOURCE = "source"
const val TITLE = "title"
const val NUMBER = "number"
const val TARGET = "target"
const val NUMBER_OF_PAGES = "number_of_pages"
const val NUMBER_OF_SECTIONS = "number_of_sections"
const val IS_CLICKABLE = "is_clickable"
const val TYPE = "type"
const val CUSTOMER = "customer"
/**
 * The application lifecycle labels are camelCase like the TRACK_ values but carry no track prefix.
 * PUSH_DISABLED, below them, uses snake_case like the attribute keys above.
 */
const val APPLICATION_STARTED = "applicationStarted"
const val APPLICATION_STOPPED = "applicationStopped"
const val APPLICATION_DESTROYED = "applicationDestroyed"
const val APPLICATION_BACKGROUND = "applicationBackground"
const val OPEN_SCREEN = "openScreen"
const val PUSH_DISABLED = "push_disabled"

/**
 * The two delete modes are capitalised words, "Manual" and "Automatic", rather than the lower-case
 * style of the attribute keys above.
 */
const val DELETE_PUBLICATION_MANUAL = "Manual"
const val DELETE_PUBLICATION_AUTOMATIC = "Automatic"

/**
 * Ad, Interstitial, External and Other are capitalised category labels and share the style of the
 * delete-mode pair above.
 */
const val AD = "Ad"
const val INTERSTITIAL = "Interstitial"
const val EXTERNAL = "External"
const val OTHER = "Other"

const val GENERIC_TRACKING_ID: String = "UA-XXXXXXXX-X"
/**
 * SCREEN_NAME is a camelCase key, while the SCREEN_ constants after SEPARATION_FOLDER are
 * PascalCase screen names.
 */
const val SCREEN_NAME: String = "screenName"
const val SEPARATION_FOLDER: String = "/"
/**
 * SCREEN_SPLASH and SPLASH, further down, both hold "Splash". Changing only one of them makes the
 * two differ.
 */
const val SCREEN_SPLASH: String = "Splash"
const val SCREEN_LIBRARY: String = "Library"
const val SCREEN_ARTICLE_LIST: String = "ArticleList"
const val SCREEN_BOOKMARK_LIST: String = "BookmarkList"
const val SCREEN_COVERFLOW: String = "Coverflow"
const val SCREEN_ARTICLE: String = "Article"
const val SCREEN_IMAGE_GALLERY: String = "ImageGallery"
const val SCREEN_BOOKMARKED_ARTICLE: String = "BookmarkedArticle"
const val SCREEN_VIDEOS: String = "Videos"
const val SCREEN_RSS_LIST: String = "RSSList"
const val SCREEN_RSS: String = "RSS"
const val SCREEN_LOGIN: String = "Login"
const val SCREEN_CROSSWORDS: String = "Crosswords"
const val SCREEN_DYNAMIC: String = "Dynamic"
const val SCREEN_SECTION_OVERVIEW: String = "SectionOverview"
const val SCREEN_HELP: String = "Help"
const val SCREEN_PURCHASE: String = "Purchase"
const val SCREEN_SECTIONS_OVERVIEW: String = "SectionsOverview"
const val SCREEN_AUTHENTIC: String = "Authentic"
const val SCREEN_INFO: String = "Info"
/**
 * These two constants hold fully qualified class names as plain strings. The compiler does not
 * check them, so renaming or moving either class leaves these values stale without any build
 * error.
 */
const val TNSTracker = "com.velrotor.reader.tns.TNSTracker"
const val ComScoreAnalyticsTracker = "com.velrotor.reader.comscore.ComScoreAnalyticsTracker"

const val SEPARATION_INFO = ","

/**
 * GET_INSTANCE is a method name kept as a string. Like the class names above, it is not checked at
 * compile time.
 */
const val GET_INSTANCE = "getInstance"
/**
 * This and the next constant are human-readable messages, not keys. Both refer to the
 * google_analytics_property_id and firebase_analytics_id settings by name, so renaming those
 * settings leaves the text outdated.
 */
const val REQUEST_FIREBASE_ID = "google_analytics_property_id & firebase_analytics_id is empty"
/**
 * The message covers the case where both IDs are set. The one before it covers the case where both
 * are empty.
 */
const val VERIFICATION_ANALYTICS_SETUP = "Both firebase_analytics_id & google_analytics_property_id is set. This is likely a mistake. If the customer is a Google Analytics-365 user, then delete the firebase_analytics_id. If they are a firebase customer, delete the google_analytics_property_id"

const val DEFAULT_USER_ID = "000000-0000-000000-0000-000000"

/**
 * Orientation labels are capitalised words, the same style as the screen names.
 */
const val ORIENTATION_LANDSCAPE: String = "Landscape"
const val ORIENTATION_PORTRAIT: String = "Portrait"

/**
 * From here on, every VL_ value is its constant name in lower case; VL_EVENT_APP, for example, is
 * vl_event_app. VL_EVENT_ constants name events and VL_VALUE_ constants name the parameters
 * attached to them, and each event's parameter keys follow directly after it.
 */
const val VL_EVENT_APP = "vl_event_app"
const val VL_VALUE_APP_ID = "vl_value_app_id"
const val VL_VALUE_VERSION = "vl_value_version"
const val VL_VALUE_CUSTOMER = "vl_value_customer"
const val VL_VALUE_CLIENT = "vl_value_client"
const val VL_VALUE_CLIENT_ID = "vl_value_client_id"
const val VL_VALUE_USER_ID_SOURCE = "vl_value_user_id_source"
const val VL_VALUE_USER_ID = "vl_value_user_id"

const val VL_EVENT_APP_CLOSED = "vl_event_app_closed"
const val VL_EVENT_PUBLICATION = "vl_event_publication"
const val VL_EVENT_PUBLICATION_CLOSED = "vl_event_publication_closed"

const val VL_VALUE_PUBLICATION = "vl_value_publication"
const val VL_VALUE_PUBLICATION_ID = "vl_value_publication_id"
const val VL_VALUE_PUBLICATION_FOLDER_ID = "vl_value_publication_folder_id"
const val VL_VALUE_PUBLICATION_DATE = "vl_value_publication_date"
const val VL_VALUE_PUBLICATION_SOURCE = "vl_value_publication_source"
const val VL_VALUE_PUBLICATION_TITLE = "vl_value_publication_title"
const val VL_VALUE_PUBLICATION_CUSTOMER = "vl_value_publication_customer"

/**
 * Reading events for pages, sections, article ends and hotspots. The _CLOSED variants are separate
 * keys, not derived from their opening counterparts.
 */
const val VL_EVENT_READ = "vl_event_read"
const val VL_EVENT_PAGE = "vl_event_page"
const val VL_EVENT_SECTION = "vl_event_section"
const val VL_EVENT_ARTICLE_END = "vl_event_article_end"
const val VL_EVENT_READ_END = "vl_event_read_end"
const val VL_EVENT_PAGE_CLOSED = "vl_event_page_closed"
const val VL_EVENT_SECTION_CLOSED = "vl_event_section_closed"
const val VL_EVENT_HOTSPOT_IMPRESSION = "vl_event_hotspot_impression"
/**
 * VL_EVENT_HOTSPOT_CLICKED and VL_EVENT_HOTSPOT_CLICK, further down, are two distinct strings.
 * They are not aliases, so code that handles one does not see the other.
 */
const val VL_EVENT_HOTSPOT_CLICKED = "vl_event_hotspot_clicked"

const val VL_VALUE_PAGE_NUMBER = "vl_value_page_number"
const val VL_VALUE_SECTION_NUMBER = "vl_value_section_number"
const val VL_VALUE_PAGE = "vl_value_page"
const val VL_VALUE_SECTION = "vl_value_section"
const val VL_VALUE_HOTSPOT_TYPE = "vl_value_hotspot_type"
const val VL_VALUE_HOTSPOT_TARGET = "vl_value_hotspot_target"
const val VL_VALUE_HOTSPOT_ID = "vl_value_hotspot_id"
const val VL_VALUE_ARTICLE = "vl_value_article"

/**
 * VL_EVENT_ keys for the rest of the app, covering zoom, downloads, audio, feeds, ads, login,
 * deletion, sharing, search, purchases and gallery or module interaction.
 */
const val VL_EVENT_ZOOM = "vl_event_zoom"
const val VL_EVENT_DOWNLOAD = "vl_event_download"
const val VL_EVENT_DOWNLOAD_COMPLETED = "vl_event_download_completed"
const val VL_EVENT_AUDIO = "vl_event_audio"
const val VL_EVENT_AUDIO_END = "vl_event_audio_end"
const val VL_EVENT_PODCAST_END = "vl_event_podcast_end"
const val VL_EVENT_FEED = "vl_event_feed"
const val VL_EVENT_BOOKMARK = "vl_event_bookmark"
const val VL_EVENT_INTERSTITIAL_IMPRESSION = "vl_event_interstitial_impression"
const val VL_EVENT_INTERSTITIAL_CLICK = "vl_event_interstitial_click"
const val VL_EVENT_AD = "vl_event_ad"
const val VL_EVENT_AD_CLOSED = "vl_event_ad_closed"
const val VL_EVENT_AD_CLICKED = "vl_event_ad_clicked"
const val VL_EVENT_LOGIN = "vl_event_login"
const val VL_EVENT_DELETE = "vl_event_delete"
const val VL_EVENT_SHARING = "vl_event_sharing"
const val VL_EVENT_SEARCH = "vl_event_search"
const val VL_EVENT_HOTSPOT = "vl_event_hotspot"
const val VL_EVENT_HOTSPOT_CLICK = "vl_event_hotspot_click"
const val VL_EVENT_PURCHASE = "vl_event_purchase"
const val VL_EVENT_GALLERY_INTERACTION = "vl_event_gallery_interaction"
const val VL_EVENT_MODULE_INTERACTION = "vl_event_module_interaction"

/**
 * The VL_VALUE_ parameter keys continue below in groups by topic: connectivity, first launch,
 * feeds and podcasts, articles, downloads, login, deletion, sharing, zoom, ads, purchases, search,
 * audio, modules and bookmarks.
 */
const val VL_VALUE_INTERNET_AVAILABLE = "vl_value_internet_available"
const val VL_VALUE_WIFI_AVAILABLE = "vl_value_wifi_available"

const val VL_VALUE_APP_FIRST_TIME = "vl_value_app_first_time"
const val VL_VALUE_APP_FIRST_TIME_FOR_VERSION = "vl_value_app_first_time_for_version"
const val VL_VALUE_PUSH_TOKEN = "vl_value_push_token"
const val VL_VALUE_DEBUG_MODE = "vl_value_debug_mode"

const val VL_VALUE_FEED = "vl_value_feed"
const val VL_VALUE_FEED_TITLE = "vl_value_feed_title"
const val VL_VALUE_PODCAST_SOURCE = "vl_value_podcast_source"
const val VL_VALUE_PODCAST_AUTHOR = "vl_value_podcast_author"
const val VL_VALUE_PODCAST_CHANNEL = "vl_value_podcast_channel"
const val VL_VALUE_PODCAST_TITLE = "vl_value_podcast_title"
const val VL_VALUE_PODCAST_LENGTH = "vl_value_podcast_length"

const val VL_VALUE_ARTICLE_PAGE_NUMBER = "vl_value_article_page_number"
const val VL_VALUE_ARTICLE_SOURCE = "vl_value_article_source"
const val VL_VALUE_ARTICLE_EXTERNAL_ID = "vl_value_article_external_id"
const val VL_VALUE_ARTICLE_TITLE = "vl_value_article_title"

const val VL_VALUE_ARTICLE_METHOD = "vl_value_article_method"
const val VL_VALUE_AUDIO_ARTICLE_TYPE = "vl_value_audio_article_type"
const val VL_VALUE_ZOOM_METHOD = "vl_value_zoom_method"
const val VL_VALUE_ORIENTATION = "vl_value_orientation"

/**
 * Download parameters. The names cover completeness, average speed, whether the download was
 * automatic, and the authentication type.
 */
const val VL_VALUE_DOWNLOAD_INCOMPLETE = "vl_value_download_incomplete"
const val VL_VALUE_DOWNLOAD_AVG_SPEED = "vl_value_download_avg_speed"
const val VL_VALUE_DOWNLOAD_WAS_AUTOMATIC = "vl_value_download_was_automatic"
const val VL_VALUE_DOWNLOAD_AUTHENTICATION_TYPE = "vl_value_download_authentication_type"

const val VL_VALUE_LOGIN_METHOD = "vl_value_login_method"
const val VL_VALUE_LOGIN_WITH_PUBLICATION = "vl_value_login_with_publication"
const val VL_VALUE_LOGIN_SUCCESS = "vl_value_login_success"

const val VL_VALUE_DURATION = "vl_value_duration"
const val VL_VALUE_ARTICLE_CATEGORY = "vl_value_article_category"
const val VL_VALUE_ARTICLE_AUTHOR = "vl_value_article_author"
const val VL_VALUE_DELETE_SETTING = "vl_value_delete_setting"
const val VL_VALUE_DELETE_MODE = "vl_value_delete_mode"
const val VL_VALUE_SHARING_TYPE = "vl_value_sharing_type"
const val VL_VALUE_SHARING_TARGET = "vl_value_sharing_target"

/**
 * Zoom parameters. The factor, center, bounding box and spread flag are separate keys, so each can
 * be set or left out on its own.
 */
const val VL_VALUE_ZOOM_FACTOR = "vl_value_zoom_factor"
const val VL_VALUE_ZOOM_CENTER = "vl_value_zoom_center"
const val VL_VALUE_ZOOM_BOUNDING_BOX = "vl_value_zoom_bounding_box"
const val VL_VALUE_ZOOM_ON_SPREAD = "vl_value_zoom_on_spread"

const val VL_VALUE_AD = "vl_value_ad"
const val VL_VALUE_INTERSTITIAL_ID = "vl_value_interstitial_id"

const val VL_VALUE_PURCHASE_PRODUCT_ID = "vl_value_purchase_product_id"
const val VL_VALUE_PURCHASE_SUCCESS = "vl_value_purchase_success"
const val VL_VALUE_SEARCH_QUERY = "vl_value_search_query"
const val VL_VALUE_SEARCH_RESULTS = "vl_value_search_results"
const val VL_VALUE_SEARCH_SCOPE = "vl_value_search_scope"
const val VL_VALUE_CUSTOMER_DATA = "vl_value_customer_data"
const val VL_VALUE_AUDIO_LENGTH = "vl_value_audio_length"
const val VL_VALUE_AUDIO_SOURCE = "vl_value_audio_source"

const val VL_VALUE_MODULE_NAME = "vl_value_module_name"
const val VL_VALUE_APP_OPENED_VIA = "vl_value_app_opened_via"
const val VL_VALUE_BOOKMARK_TYPE = "vl_value_bookmark_type"
const val VL_VALUE_BOOKMARK_MEDIUM = "vl_value_bookmark_medium"

const val VL_VALUE_ARTICLE_CHARACTER_COUNT = "vl_value_article_character_count"

/**
 * Three analytics-code keys. The production and debug keys differ only in their suffix, and the
 * third key has no suffix at all.
 */
const val VL_ANALYTICS_CODE_PRODUCTION = "vl_analytics_code_production"
const val VL_ANALYTICS_CODE_DEBUG = "vl_analytics_code_debug"
const val VL_ANALYTICS_CODE = "vl_analytics_code"

const val SPLASH = "Splash"
const val TARGETING_GROUP_IDENTIFIER = "targeting"
/**
 * EVENT_MAX_LENGTH and USER_PROPERTY_MAX_LENGTH are Int values. ENGAGEMENT_TIMEOUT below is a Long
 * because of its L suffix.
 */
const val EVENT_MAX_LENGTH = 99
const val USER_PROPERTY_MAX_LENGTH = 36

const val ENGAGEMENT_TIMEOUT = 120000L

/**
 * ERROR_INSTANTIATING_CLASS ends with a colon and a space, so text appended to it reads as a
 * suffix without any extra separator.
 */
const val ERROR_INSTANTIATING_CLASS = "Error instantiating class: "
const val UNABLE_TO_INITIALIZE = "Unable to initialize internal generic tracker"

const val NOT_AVAILABLE = "N/A"

const val ANDROID = "Android"

/**
 * Returns the readable title for a known module type name and hands back any other input
 * unchanged. For example, "VLModulePodCast" gives "Podcast", but "VLModulePodcast" misses because
 * the match is exact and case-sensitive, so it comes back as it was. An empty string likewise
 * returns itself, and only "VLMyDownloads", without Module in the name, maps to "Downloads". Each
 * of the nineteen MODULE_TITLE_ constants appears in exactly one branch.
 */
fun mapStringToModuleTitle(nameOfModule: String): String {
    // The when compares the input with equals against each literal in turn and takes the first
    // match. Every literal is distinct, so branch order does not affect the result, and the else
    // branch makes the result never null.
    return when (nameOfModule) {
        "VLModuleSection" -> MODULE_TITLE_SECTION
        "VLModulePublication" -> MODULE_TITLE_PUBLICATION
        "VLModuleDFP" -> MODULE_TITLE_DFP
        "VLModuleArchiveTeaser" -> MODULE_TITLE_ARCHIVE_TEASER
        "VLModuleNewestIssue" -> MODULE_TITLE_NEWEST_ISSUE
        "VLModuleAppSwitch" -> MODULE_TITLE_APP_SWITCH
        "VLModuleLiveFeed" -> MODULE_TITLE_LIVE_FEED
        "VLModuleYoutube" -> MODULE_TITLE_YOUTUBE
        "VLModuleBookmarks" -> MODULE_TITLE_BOOKMARKS
        "VLModuleArchive" -> MODULE_TITLE_ARCHIVE
        "VLModulePodCast" -> MODULE_TITLE_PODCAST
        "VLModuleArticleTeaser" -> MODULE_TITLE_ARTICLE_TEASER
        "VLModuleSearch" -> MODULE_TITLE_SEARCH
        "VLModuleSpacer" -> MODULE_TITLE_SPACER
        "VLModuleDemo" -> MODULE_TITLE_DEMO
        "VLModuleNarratedArticle" -> MODULE_TITLE_NARRATED_ARTICLE
        "VLModuleWebView" -> MODULE_TITLE_WEB_VIEW
        "VLMyDownloads" -> MODULE_TITLE_DOWNLOADS
        "VLModuleMobileEdition" -> MODULE_TITLE_MOBILE_EDITION
        else -> nameOfModule
    }
}
