/*
 * Turns the configured url into an implicit ACTION_VIEW intent; NavigationManagerTabbar wraps it
 * in a mail chooser when the scheme is "mailto".
 */
package dk.velrotor.news_modules.tabbar

import android.content.Intent
import android.net.Uri
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem

class ExternalTabbarItem : TabbarItem.External(){
    override fun handleExternalClick(tabbarItemConfiguration: TabbarItemConfiguration): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(tabbarItemConfiguration.url))
    }

}
