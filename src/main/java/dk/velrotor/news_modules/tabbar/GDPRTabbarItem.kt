/*
 * Returns an intent back into UniverseActivity with the "showConsentDialog" extra set to true; it
 * differs from AppSwitchTabbarItem only in the extra key.
 */
package dk.velrotor.news_modules.tabbar

import android.content.Intent
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.news_modules.UniverseActivity
import javax.inject.Inject

class GDPRTabbarItem @Inject constructor() : TabbarItem.External() {
    override fun handleExternalClick(tabbarItemConfiguration: TabbarItemConfiguration): Intent {
        val intent = Intent(ContextHolder.instance.context, UniverseActivity::class.java)
        intent.putExtra(
            "showConsentDialog",
            true
        )
        // SINGLE_TOP keeps one UniverseActivity on top instead of starting another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return intent
    }
}
