package com.velrotor.reader.ui.exception

/**
 * The account reached its device limit: the login is valid but no further device may open a
 * session. [status] is the CeleraOne status code, [userid] the account whose sessions the login
 * screen then lists.
 */
class DeviceLimitException(val status: Int, val userid: String, message: String) : Exception(message)
