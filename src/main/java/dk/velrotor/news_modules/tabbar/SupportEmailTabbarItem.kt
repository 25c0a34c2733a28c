/*
 * Builds the intent that opens an email draft to support when this external tab bar item is
 * tapped. It gathers the app version name and code, the Android release and the device name, fills
 * them into the localized body template, turns that HTML body into plain text, and wraps it in an
 * ACTION_SEND intent whose selector limits the choice of app to mailto handlers.
 */
package dk.velrotor.news_modules.tabbar

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import com.velrotor.reader.Application
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.news_modules.R
import javax.inject.Inject

internal class SupportEmailTabbarItem @Inject constructor() : TabbarItem.External() {
    override fun handleExternalClick(tabbarItemConfiguration: TabbarItemConfiguration): Intent {
        val versionName = Application.getVersionName()
        val versionCode = Application.getVersionCode()
        val androidVersion = "Android: ${Build.VERSION.RELEASE}"
        // Capitalizes only the first letter of the manufacturer, so "acme" with model "X1" becomes
        // "Acme X1".
        val device = Build.MANUFACTURER[0].uppercaseChar() +
            Build.MANUFACTURER.substring(1) + " " + Build.MODEL
        val build = "$versionName $versionCode"
        val vr = Application.getVR()
        val supportEmail = vr.getString(R.string.support_email_address)
        val supportSubject = vr.getString(R.string.support_email_subject)
        //R.string.support_email_body has 3 args
        val supportBody = vr.getString(
            R.string.support_email_body,
            build,
            androidVersion,
            device
        ).replace("\\n", "<br/>")

        // Used only as a selector, so the system resolves apps that handle mailto while the SEND
        // intent still carries the address, subject and body extras.
        val emailSelectorIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
        }
        val sendEmailIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
            putExtra(Intent.EXTRA_SUBJECT, supportSubject)
            // Literal \n sequences in the template were turned into <br/> above, because HTML
            // parsing collapses plain newlines; fromHtml turns the breaks back into line breaks,
            // and toString drops any styling.
            putExtra(
                Intent.EXTRA_TEXT,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(supportBody, Html.FROM_HTML_MODE_LEGACY).toString()
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(supportBody).toString()
                }
            )
            selector = emailSelectorIntent
        }

        return sendEmailIntent

    }
}
