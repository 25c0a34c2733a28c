package com.velrotor.reader.base.modules

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration

/**
 * Sealed: every tab is one of the three nested kinds, which are subclassed to supply click
 * handling.
 */
sealed class TabbarItem {

    open class ModuleContainer : TabbarItem() {

        /**
         * For universe type tabitems
         */
        open fun handleUniverseClick(tabbarItemConfiguration: TabbarItemConfiguration, deeplinkMap: Map<String, String>): Fragment {
            // The base version always throws NotImplementedError, so Universe tabs need an
            // override.
            TODO("You're using a Universe type tabbar item, which doesn't override handleUniverseClick")
        }

    }

    /**
     * For fullscreen type tabitems
     */
    open class FullScreen : TabbarItem() {

        open fun handleFullScreenClick(tabbarItemConfiguration: TabbarItemConfiguration): Class<*> {
            // Always throws unless overridden.
            TODO("You're using a FullScreen type tabbar item, which doesn't override handleFullScreenClick")
        }
    }


    open class External() : TabbarItem() {

        open fun handleAboMenu(context: Context) {
            // Does nothing by default.
        }

        open fun handleExternalClick(tabbarItemConfiguration: TabbarItemConfiguration): Intent {
            // Always throws unless overridden. The returned Intent is the external target.
            TODO("You're using a External type tabbar item, which doesn't override handleExternalClick")
        }
    }
}
