/*
 * Yields a plain explicit intent for LoginBuyActivity, built on the ContextHolder context, with no
 * extras; the item configuration is not read.
 */
package dk.velrotor.news_modules.tabbar

import android.content.Intent
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import com.velrotor.reader.ui.LoginBuyActivity
import javax.inject.Inject

class LoginBuyTabbarItem @Inject constructor() : TabbarItem.External() {
    override fun handleExternalClick(tabbarItemConfiguration: TabbarItemConfiguration): Intent {
        return Intent(ContextHolder.instance.context, LoginBuyActivity::class.java)
    }
}
