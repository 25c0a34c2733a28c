/*
 * Yields a plain explicit intent for DebugSettingsActivity, built on the application-wide context
 * from ContextHolder; the item configuration is not read at all.
 */
package dk.velrotor.news_modules.tabbar

import android.content.Intent
import com.velrotor.reader.DebugSettingsActivity
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import javax.inject.Inject

class DebugTabbarItem @Inject constructor(): TabbarItem.External() {
    override fun handleExternalClick(tabbarItemConfiguration: TabbarItemConfiguration): Intent {
        return Intent(ContextHolder.instance.context, DebugSettingsActivity::class.java)
    }
}
