/*
 * Shows the settings screen built from R.xml.settings and attaches behaviour to its preferences
 * once the view exists. onCreatePreferences inflates the hierarchy, then onViewCreated looks
 * preferences up by key and wires them: login or logout depending on QOSI's connection state, unit
 * changes forwarded to SettingsViewModel, reminder rescheduling through TestReminder, two external
 * links, and copying the device identifier. While the fragment is started it also listens to
 * SharedPreferences, so a change to the reminder key reschedules as well. ReminderPreference gets
 * its own dialog instead of the default one.
 */
package qosi.fr.usingqosiframework.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager

import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.user.account.notconnected.ProfilNotConnectedFragment as UserLoginFragment
import qosi.fr.usingqosiframework.util.FragmentUtil
import qosi.fr.usingqosiframework.util.ReminderPreference
import qosi.fr.usingqosiframework.util.ReminderPreferenceDialog
import qosi.fr.usingqosiframework.util.SharedPreferencesUtil
import qosi.fr.usingqosiframework.util.TestReminder

import melnenix.QOSI
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Model.Exceptions.QSGenericException

class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**********************/
    /*** Static Fields ***/
    /*********************/
    companion object {
        /**
         * Opened through ACTION_VIEW by the legal notice preference's click listener.
         */
        const val URL_LEGAL_NOTICE = "https://www.mobile-metrics.example/privacy_fr.pdf"
        const val URL_CODE_OF_CONDUCT = "https://www.mobile-metrics.example/ccarcep"
    }

    /************************/
    /*** Fields ***/
    /***********************/
    private lateinit var settingsViewModel : SettingsViewModel

    /**************************/
    /*** Lifecycle methods ***/
    /*************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ViewModel is scoped to this fragment, and the unit change listener in onViewCreated
        // calls this same instance.
        settingsViewModel = ViewModelProviders.of(this).get(SettingsViewModel::class.java)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
        // With readAgain false, XML defaults are written only if defaults were never applied
        // before, so values the user already chose are kept.
        PreferenceManager.setDefaultValues(requireContext(), R.xml.settings, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Login preference
        val loginPreference = findPreference<Preference>("loginPreferenceTitle")
        // This row carries the user's email and the click action, while the row above only shows
        // the status title.
        val loginSummary = findPreference<Preference>(resources.getString(R.string.preference_key_login))

        // Change the login success message displayed depending on the connection status
        if (QOSI.isConnectedToApp()) {

            loginPreference?.title = resources.getString(R.string.settings_logged)

            // Let the user know how to log out if he wishes to do so
            loginSummary?.title = "${SharedPreferencesUtil.getString(context, "spref_authenticated_user_email", "")}\n" +
                    "${resources.getString(R.string.settings_click_logout)}"

            // Define what should happen when we click the logout button
            loginSummary?.setOnPreferenceClickListener {
                // The let skips the call when the fragment has no context, so requireContext
                // inside cannot throw.
                context?.let {
                    // SettingsCompletionHandler receives the logout result and reloads this screen
                    // on success.
                    QOSI.disconnectFromApp(requireContext().applicationContext,
                        SettingsCompletionHandler(this))
                }
                true
            }

        } else { // not connected

            // When not connected, a click swaps the login screen into the navigation container.
            loginSummary?.setOnPreferenceClickListener {
                context?.let {
                    FragmentUtil.replaceNavFragment(fragmentManager,  UserLoginFragment(), UserLoginFragment::class.java.canonicalName)
                }
                true
            }
        }

        // Displayed unit preference
        val unitPreference: ListPreference? = findPreference(resources.getString(R.string.preference_key_displayed_unit))

        // Update the displayedUnit summary dynamically
        unitPreference!!.summary = unitPreference.entry.toString()
        // Runs before the new value is stored and keeps the summary in step with the chosen
        // entry's label.
        unitPreference.setOnPreferenceChangeListener { preference, newValue ->

            val listPreference = preference as ListPreference
            // The result is -1 when newValue is not among the entry values, and in that case the
            // old summary stays.
            val index = listPreference.findIndexOfValue(newValue.toString())

            if (index >= 0) {
                listPreference.summary = listPreference.entries[index].toString()
            }

            // Update the viewModel
            settingsViewModel.setDisplayedUnitPref(newValue.toString())

            // Returning true lets the preference store newValue. If setDisplayedUnitPref throws
            // for an unknown code, this line is never reached and the value is not stored.
            true
        }


        // Testing Reminder preference
        val reminderPreference: ReminderPreference? = findPreference(resources.getString(R.string.preference_key_test_reminder))

        // Each change creates a new TestReminder and schedules its next run. newValue is not read
        // here.
        reminderPreference!!.setOnPreferenceChangeListener { pref, newValue ->
            val testReminder = TestReminder()
            testReminder.scheduleNext()
            true
        }

        // Code of conduct preference
        val codeOfConductPreference = findPreference<Preference>(resources.getString(R.string.preference_key_code_of_conduct))

        // Hands the code-of-conduct address to whatever app handles ACTION_VIEW for it. Returning
        // true marks the click as handled.
        codeOfConductPreference?.setOnPreferenceClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(URL_CODE_OF_CONDUCT)
                )
            )
            true
        }

        // Legal notice preference
        val legalNoticePreference = findPreference<Preference>(resources.getString(R.string.preference_key_legal_notice))
        // Same pattern as the code-of-conduct row, for the legal notice.
        legalNoticePreference?.setOnPreferenceClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(URL_LEGAL_NOTICE)
                )
            )
            true

        }

        // The summary is filled below from device data, and a click copies whatever the summary
        // currently holds.
        val uuidPreference = findPreference<Preference>(resources.getString(R.string.preference_key_uuid))

        uuidPreference?.setOnPreferenceClickListener {

            // Let the user copy his UUID to the clipboard.
            // Display a message once the copy is complete
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // "UUID" is only the clip's label; the copied text is the preference summary at click
            // time.
            val clip = ClipData.newPlainText("UUID", uuidPreference.summary)
            clipboard.setPrimaryClip(clip)

            // Confirms the copy to the user.
            Toast.makeText(context, R.string.uuid_text_copied_clipboard, Toast.LENGTH_LONG).show()

            true
        }

        // Update the UUID summary
        if (uuidPreference != null) {
            // Only QSGenericException is caught. The stack trace is printed and the summary stays
            // as it was.
            try {
                // Reads the telephony device identifier from the QSSystemMetricsManager instance
                // for QOSI's application context.
                val telephonyManagerDevice = QSSystemMetricsManager.getInstance(QOSI.applicationContext!!).qsDeviceData!!.telephonyManagerDeviceId
                uuidPreference!!.summary = telephonyManagerDevice.toString()
            } catch (e: QSGenericException) {
                e.printStackTrace()
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Registered only while started, so onSharedPreferenceChanged never fires while the screen
        // is stopped.
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart, using the same listener object.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Kotlin's equals on a nullable String returns false for a null key. Only a change to
        // "PREF_REMINDER" reschedules, apart from the reminder's change listener.
        if (key.equals("PREF_REMINDER")) {
            val testReminder = TestReminder()
            testReminder.scheduleNext()
        }
    }

    /**
     * ReminderPreference gets the custom time-picker dialog, and every other preference keeps the
     * library's default handling.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {

        // Display the TimePickerDialog popup
        if (preference is ReminderPreference) {
            // The dialog receives the preference key so it can locate the preference it edits.
            val dialogFragment = ReminderPreferenceDialog.newInstance(preference.getKey())
            // The dialog reaches this fragment through its target.
            dialogFragment.setTargetFragment(this, 0) // request code not used
            // When fragmentManager is null because the fragment is detached, no dialog is shown.
            fragmentManager?.let {
                dialogFragment.show(it, "ReminderPreferenceDialog")
            }

        } else {
            // Other dialog preferences fall back to the PreferenceFragmentCompat behaviour.
            super.onDisplayPreferenceDialog(preference)
        }
    }
}
