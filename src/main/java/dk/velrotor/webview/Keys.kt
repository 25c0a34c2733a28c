package dk.velrotor.webview

/**
 * Gathers constant keys that all share one prefix, plus one integer id. Because the object is
 * internal, these keys are visible only inside this module. Because they are const val, their
 * values are copied into callers at compile time, so a changed value takes effect only after those
 * callers are rebuilt.
 */
internal object Keys {
    const val BOOKMARKS_SYNC_TIME = "com.velrotor.reader.bookmarks_sync_time"
    const val CATALOG = "com.velrotor.reader.catalog"
    const val PAGE = "com.velrotor.reader.page"
    const val TITLE = "com.velrotor.reader.title"
    const val PUSH_NOTIFICATION_TITLE = "com.velrotor.reader.push_notification_title"
    const val PUSH_NOTIFICATION_MESSAGE = "com.velrotor.reader.push_notification_message"
    const val PUSH_NOTIFICATION_IMAGE = "com.velrotor.reader.push_notification_image"
    const val PARENT_ACTIVITY_CLASS_NAME = "com.velrotor.reader.class_name"
    const val PROVISIONAL = "com.velrotor.reader.provisional"
    const val HEIGHT = "com.velrotor.reader.height"
    const val WIDTH = "com.velrotor.reader.width"
    const val LINK = "com.velrotor.reader.link"
    const val LINK_FALLBACK = "com.velrotor.reader.link_fallback"
    const val SOFTWARE_LAYER = "com.velrotor.reader.software_layer"
    const val URL = "com.velrotor.reader.url"
    const val SEARCH_RESULT_SET = "com.velrotor.reader.search_result_set"
    const val WEB_VIEW_HANDLES_LINKS = "com.velrotor.reader.web_view_handles_links"
    const val IS_STARTED_FROM_NOTIFICATION = "com.velrotor.reader.is_started_from_notification"

    const val GOOGLE_CLOUD_NOTIFICATION_ID = 1337
}
