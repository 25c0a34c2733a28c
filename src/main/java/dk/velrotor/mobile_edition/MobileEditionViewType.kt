/*
 * Describes one entry with a fixed type, an optional index and an expanded flag that defaults to
 * false.
 */
package dk.velrotor.mobile_edition

import kotlin.properties.Delegates

open class MobileEditionViewType {
    /**
     * Reading this before a constructor that takes an index has set it throws.
     */
    var sIndex by Delegates.notNull<Int>()
    val sType: Int
    var mExpanded = false

    constructor(type: Int) {
        sType = type
    }

    constructor(type: Int, index: Int) : this(type) {
        sIndex = index
    }

    constructor(type: Int, index: Int, expanded: Boolean) : this(type, index) {
        mExpanded = expanded
    }

}
