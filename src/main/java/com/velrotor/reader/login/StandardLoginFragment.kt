/*
 * Builds the login form in code (an e-mail field prefilled from UserPreferences, a password field,
 * a login button, a progress bar and a stub for the external-buy banner) and hands the typed
 * values to StandardLoginFragmentViewModel. The fragment observes loginState. Loading shows the
 * progress bar and disables the button, Success returns RESULT_OK to the activity and finishes it,
 * and Failure shows the reason in an alert. The issue to log in for is read from the hosting
 * activity's EXTRA_PROVISIONAL extra when the button is clicked.
 */
package com.velrotor.reader.login

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView

import androidx.lifecycle.ViewModelProvider

import com.velrotor.reader.R
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.ui.ExposeExternalBuy
import com.velrotor.reader.ui.LoginBuyActivity

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * The login form (e-mail and password) of the login screen, with the external-buy banner below.
 * A successful login closes the login screen; a failed one goes to [onFailedLogin].
 */
@AndroidEntryPoint
open class StandardLoginFragment : Hilt_StandardLoginFragment() {

    /**
     * Set by the generated members injector when the fragment is attached, so the field is ready
     * by onCreateView.
     */
    @Inject
    lateinit var userPrefs: UserPreferences

    @Inject
    lateinit var exposeExternalBuy: ExposeExternalBuy

    /**
     * Lazy, so the provider is created on first use, which comes after the fragment is attached.
     * The view model is scoped to this fragment and survives configuration changes, so a login in
     * progress keeps running and its state is delivered to the new view.
     */
    private val viewModel: StandardLoginFragmentViewModel by lazy { ViewModelProvider(this)[StandardLoginFragmentViewModel::class.java] }

    /**
     * Null until onCreateView; public so subclasses and callers can read or fill the fields.
     */
    var usernameInput: EditText? = null
    var passwordInput: EditText? = null
    /**
     * Null before onCreateView, which is why the observer and the click handler use safe calls.
     */
    private var loginButton: Button? = null
    private var progressBar: ProgressBar? = null
    private var externalBuyStub: ViewStub? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        // Converts 16 dp to pixels, e.g. a density of 2.0 gives 32 px on every side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        usernameInput = EditText(context).apply {
            hint = appResources.getString(R.string.email)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            // Prefills the last stored user name; userPrefs is already injected at this point.
            setText(userPrefs.username)
        }
        passwordInput = EditText(context).apply {
            hint = PASSWORD_HINT
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        loginButton = Button(context).apply {
            text = appResources.getString(R.string.login)
            setOnClickListener { login() }
        }
        progressBar = ProgressBar(context).apply { visibility = View.GONE }
        // An empty placeholder; exposeExternalBuy.load in onViewCreated decides what replaces it.
        externalBuyStub = ViewStub(context)
        // The order of this list is the top-to-bottom order of the form.
        listOf(usernameInput, passwordInput, loginButton, progressBar, externalBuyStub).forEach { form.addView(it) }
        // The scroll view keeps the whole form reachable when it is taller than the visible area.
        return ScrollView(context).apply { addView(form) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stub is already inside the form at this point, and a ViewStub needs a parent to
        // replace itself with content.
        externalBuyStub?.let { exposeExternalBuy.load(it) }
        // The observer is tied to viewLifecycleOwner, so it ends with the view. A new view
        // receives the last state again, so Loading restores the disabled button and the visible
        // progress bar after a rotation.
        viewModel.loginState.observe(viewLifecycleOwner) { state ->
            val loading = state is StandardLoginFragmentViewModel.LoginState.Loading
            progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
            loginButton?.isEnabled = !loading
            // Loading needs nothing beyond the toggling above.
            when (state) {
                is StandardLoginFragmentViewModel.LoginState.Success -> onSuccessfulLogin()
                is StandardLoginFragmentViewModel.LoginState.Failure -> onFailedLogin(state.reason)
                else -> {}
            }
        }
    }

    private fun login() {
        // Null when the screen was opened without an issue, which makes the view model validate
        // the user for the publisher instead of one issue.
        val provisional = requireActivity().intent.getSerializableExtra(LoginBuyActivity.EXTRA_PROVISIONAL) as ProvisionalItem?
        viewModel.login(usernameInput?.text.toString(), passwordInput?.text.toString(), provisional)
    }

    /**
     * Only the activity's result is set here; the view model saved the credentials before it
     * posted Success.
     */
    private fun onSuccessfulLogin() {
        // When the fragment is no longer attached, activity is null and nothing happens.
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Shows why the login failed.
     */
    open fun onFailedLogin(reason: Throwable?) {
        // When reason is null, the dialog has no message. For the view model's
        // AuthenticationException, the message is the server's text or the generic error string.
        AlertDialog.Builder(context)
            .setTitle(appResources.getString(R.string.error_logging_in))
            .setMessage(reason?.localizedMessage)
            .setPositiveButton(appResources.getString(R.string.ok), null)
            .show()
    }

    private companion object {
        const val PASSWORD_HINT = "Password"
    }
}
