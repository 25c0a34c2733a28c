package com.velrotor.reader.base.exception

import java.io.IOException

/**
 * A response with a non-2xx status; code is the HTTP status, e.g. 404 when the server no longer has
 * the file.
 */
class HttpException(val code: Int, message: String?) : IOException(message)
