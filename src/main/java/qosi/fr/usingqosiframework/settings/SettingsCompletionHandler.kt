/*
 * Reports the outcome of a QOSI call back to a SettingsFragment: a toast in either case, and on
 * success a fresh settings screen.
 */
package qosi.fr.usingqosiframework.settings

import android.widget.Toast

import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.util.FragmentUtil

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

/**
 * Handles the result of the logout request started from the settings screen
 */
class SettingsCompletionHandler(private val fragment: SettingsFragment)
    : IApiCompletionHandler<Any?> {

    override fun onSuccess(aDummyObject: Any?) {
        // Callbacks can arrive after the fragment is detached, and returning early avoids using
        // its null context or fragment manager.
        if (!fragment.isAdded) return
        Toast.makeText(fragment.context, R.string.disconnect_successful, Toast.LENGTH_LONG).show()
        // A new instance rebuilds the login rows, which then read the new connection state.
        FragmentUtil.replaceNavFragment(fragment.fragmentManager,
            SettingsFragment(), SettingsFragment::class.java.canonicalName)
    }

    override fun onError(error: QSApiError?, errorMessage: String?, responseBody: Any?) {
        if (!fragment.isAdded) return
        Toast.makeText(fragment.context, R.string.error_deconnexion, Toast.LENGTH_LONG).show()
    }
}
