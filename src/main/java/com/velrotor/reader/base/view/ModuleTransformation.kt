/*
 * Applies an optional dp height to a module view, converting it to pixels, on big screens only.
 */
package com.velrotor.reader.base.view

import android.view.View

import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.Screen

class ModuleTransformation {
    companion object {
        private val logTag = ModuleTransformation::class.java.simpleName
        private val transformationUnitDisplay = TransformationUnitDisplay()

        fun imposeCustomHeightModuleForTablet(view:View, customHeight: Int?){
            // Negative heights or smaller screens leave the height unchanged; any exception, such
            // as null layoutParams, is only logged at debug level.
            try {
                if (customHeight != null) {
                    if(customHeight >= 0 && Screen.isBigScreen()) {
                        view.layoutParams.height = transformationUnitDisplay.dpToPx(customHeight)
                    }
                }
            } catch (e: Exception) {
                Logging.debug(logTag, "Error impose a custom height for the module")
            }
        }
    }
}
