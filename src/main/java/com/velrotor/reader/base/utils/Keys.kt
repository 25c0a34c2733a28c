/*
 * Gathers shared keys in one object, most of them strings under one package-style prefix.
 * Producers and consumers of a value both refer to the same constant, so their spellings cannot
 * drift apart.
 */
package com.velrotor.reader.base.utils

object Keys {

  /**
   * Const values are inlined into callers, so changing a string requires rebuilding the code that
   * uses it.
   */
  const val URL = "com.velrotor.reader.url"
  const val URL_HELP = "com.velrotor.reader.url.help"
  const val URL_LIVE_FEED = "com.velrotor.reader.url.livefeed"
  const val URL_INFO = "com.velrotor.reader.url.info"

  const val CATALOG = "com.velrotor.reader.catalog"
  const val PAGE = "com.velrotor.reader.page"

  const val PROVISIONAL = "com.velrotor.reader.provisional"
  const val LINK_FALLBACK = "com.velrotor.reader.link_fallback"

  const val WIDTH = "com.velrotor.reader.width"
  const val HEIGHT = "com.velrotor.reader.height"

  /**
   * Some string values differ from their constant names (here and at STATE_OF_SHOW_KEY), so search
   * by constant, not by value.
   */
  const val PARENT_ACTIVITY_CLASS_NAME = "com.velrotor.reader.class_name"
  const val TITLE = "com.velrotor.reader.title"

  const val LINK = "com.velrotor.reader.link"
  const val STATE_OF_SHOW_KEY = "com.velrotor.reader.debug_show_info"

  const val PAGE_TO_OPEN_ON_START = "com.velrotor.reader.action.PAGE_TO_OPEN_ON_START"
  const val IS_STARTED_FROM_NOTIFICATION = "com.velrotor.reader.is_started_from_notification"

  const val PUSH_NOTIFICATION_MESSAGE = "com.velrotor.reader.push_notification_message"
  const val PUSH_NOTIFICATION_IMAGE = "com.velrotor.reader.push_notification_image"
  const val PUSH_NOTIFICATION_TITLE = "com.velrotor.reader.push_notification_title"

  /**
   * The only Int member; the rest are string keys.
   */
  const val GOOGLE_CLOUD_NOTIFICATION_ID = 1337

  const val SEARCH_RESULT_SET = "com.velrotor.reader.search_result_set"

  const val BOOKMARKS_SYNC_TIME = "com.velrotor.reader.bookmarks_sync_time"
  const val WEB_VIEW_HANDLES_LINKS = "com.velrotor.reader.web_view_handles_links"
  
  const val SOFTWARE_LAYER = "com.velrotor.reader.software_layer"

}
