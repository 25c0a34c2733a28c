/*
 * Base model for the JSON settings of a module: visibility per device class, fill behaviour,
 * fonts, sizes, colors, margins and row count. Moshi maps each property to the JSON key named in
 * its annotation. Keys missing from the JSON leave the declared initial values in place. Being
 * Serializable, instances can be written with Java serialization.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Abstract, so only concrete subclasses are created, and every setting is a mutable var.
 */
abstract class ModuleItemConfiguration : Serializable {

    /**
     * The tablet and phone flags are checked separately, so both may be true.
     */
    @property:Json(name = "hideOnTablet")
    var hideOnTablet: Boolean = false

    @property:Json(name = "hideOnPhone")
    var hideOnPhone: Boolean = false

    @property:Json(name = "fillContainer")
    var fillContainer: Boolean = false

    /**
     * Item fonts, sizes and colors are nullable, so null means the JSON did not set them.
     */
    @property:Json(name = "moduleItemSubheadlineFont")
    var moduleItemSubheadlineFont: String? = null

    @property:Json(name = "moduleItemHeadlineFont")
    var moduleItemHeadlineFont: String? = null

    @property:Json(name = "moduleItemSubheadlineSize")
    var moduleItemSubheadlineSize: Int? = null

    @property:Json(name = "moduleItemHeadlineSize")
    var moduleItemHeadlineSize: Int? = null

    @property:Json(name = "moduleItemBackgroundColor")
    var moduleItemBackgroundColor: String? = null

    @property:Json(name = "moduleItemHeadlineColor")
    var moduleItemHeadlineColor: String? = null

    @property:Json(name = "moduleItemSubheadlineColor")
    var moduleItemSubheadlineColor: String? = null

    @property:Json(name = "moduleHeight")
    var moduleHeight: Int = 0

    /**
     * Unlike the item settings, the title color, font and size are non-null and fall back to fixed
     * values.
     */
    @property:Json(name = "moduleTitleColor")
    var moduleTitleColor: String = "#000000"

    @property:Json(name = "moduleTitleFont")
    var moduleTitleFont: String = "roboto_bold"

    @property:Json(name = "moduleBackgroundColor")
    var moduleBackgroundColor: String? = null

    @property:Json(name = "moduleTitleSize")
    var moduleTitleSize: Int = 18

    @property:Json(name = "type")
    var type: String? = null

    @property:Json(name = "moduleTitle")
    var moduleTitle: String? = null

    @property:Json(name = "marginAboveTitle")
    var marginAboveTitle: Int = 25
    /* default 25 */

    @property:Json(name = "marginBelowTitle")
    var marginBelowTitle: Int = 8
    /* default 8 */

    @property:Json(name = "leftMargin")
    var leftMargin: Int = 8
    /* default 8 */

    @property:Json(name = "numberOfRows")
    var numberOfRows: Int = 1
    /* default 1 */

    @property:Json(name = "extra")
    var extra: Map<*, *>? = null
}
