package com.velrotor.reader.base.model.json.configuration

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Abstract class used to hold any "extra" items in configuration json
 */
abstract class ExtraConfigurationItem: Serializable {
    /**
     * Map that holds any extra configuration that has not been declared in the extending classes
     */
    @Json(name = "extra")
    var extra: Map<String, Any>? = null
}
