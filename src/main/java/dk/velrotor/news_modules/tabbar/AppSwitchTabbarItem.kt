/*
 * Returns an intent back into UniverseActivity carrying "openExternalApplication" set to true, for
 * a tab item that acts by launching rather than by showing a fragment.
 */
package dk.velrotor.news_modules.tabbar

import android.content.Intent
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.news_modules.UniverseActivity
import javax.inject.Inject

class AppSwitchTabbarItem @Inject constructor() : TabbarItem.External() {
    override fun handleExternalClick(tabbarItemConfiguration: TabbarItemConfiguration): Intent {
        val intent = Intent(ContextHolder.instance.context, UniverseActivity::class.java)
        intent.putExtra(
            "openExternalApplication",
            true
        )
        // SINGLE_TOP lets a UniverseActivity already on top take the intent instead of a second
        // copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return intent
    }
}
