/*
 * Hosts the settings tab. On first creation it adds a SettingsPreferenceFragment to the settings
 * container through the parent fragment manager. A deeplink flag can also push a
 * VersionPreferenceFragment on top and hide this tab's toolbar. Back presses are routed to
 * UniverseActivity's planned tab item instead of the default behaviour.
 */
package dk.velrotor.news_modules.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import com.velrotor.reader.base.authenticate.AuthenticateManager
import dagger.hilt.android.AndroidEntryPoint
import dk.velrotor.news_modules.R
import dk.velrotor.news_modules.UniverseActivity
import dk.velrotor.news_modules.ui.VersionPreferenceFragment
import javax.inject.Inject

@AndroidEntryPoint
class SettingsTabBarFragment : Hilt_SettingsTabBarFragment() {

    @Inject
    lateinit var authenticateManager: AuthenticateManager
    /**
     * This is set from the deeplink and consumed by the first onCreateView.
     */
    var showKonamiMenu: Boolean = false
    companion object {
        fun newInstance(deeplinkMap: Map<String, String>): SettingsTabBarFragment {
            val fragment = SettingsTabBarFragment()
            // Kotlin's String?.toBoolean() is true only for "true" in any case, so a missing key
            // or any other value gives false.
            fragment.showKonamiMenu = deeplinkMap["show_konami_menu"].toBoolean()
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.settings_tab_bar_fragment, container, false)
        val settingsToolbar = view.findViewById<Toolbar>(R.id.settings_toolbar_menu)
        settingsToolbar.title = resources.getString(R.string.preferences)

        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // preferences fragment itself, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            parentFragmentManager.beginTransaction()
                .add(
                    R.id.settings_preferences_fragment,
                    SettingsPreferenceFragment.newInstance(authenticateManager)
                ).commit()
        }

        if (showKonamiMenu) {
            // Clearing the flag keeps a later view of this same instance from pushing the version
            // screen again.
            showKonamiMenu = false
            settingsToolbar.visibility = View.GONE

            // This goes to the back stack under "VersionPreferenceFragment" and sits in the same
            // container above the preferences fragment.
            parentFragmentManager.beginTransaction()
                .add(R.id.settings_preferences_fragment, VersionPreferenceFragment())
                .addToBackStack("VersionPreferenceFragment")
                .commit()
        }

        // Tied to this view's lifecycle, so it is removed with the view and Back reaches the tab
        // that replaces Settings. When the host is not a UniverseActivity, it does nothing.
        getActivity()?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // `activity` is read again when Back is pressed rather than captured, so the
                    // check reflects the current host.
                    if (activity is UniverseActivity) {
                        (activity as UniverseActivity).resumePlannedTabBarItem()
                    }
                }
            }
        )

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
