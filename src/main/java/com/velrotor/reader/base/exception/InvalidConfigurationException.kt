package com.velrotor.reader.base.exception

/**
 * The app configuration JSON lacks something a screen cannot work without, e.g. a kiosk tab with
 * no regions.
 */
class InvalidConfigurationException(message: String) : RuntimeException(message)
