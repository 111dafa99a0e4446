/*
 * Translates the displayed-unit preference codes ("kbps", "mbps", "kops", "mops") into
 * QSBitrateUnit string values. getUnit reads the stored choice for any caller with a Context.
 * setDisplayedUnitPref, called from the settings screen's unit change listener, pushes the choice
 * into QosiApp.sessionManager.
 */
package qosi.fr.usingqosiframework.settings

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager

import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.base.QosiApp
import qosi.fr.usingqosiframework.util.SharedPreferencesUtil

import melnenix.TestModule.Model.QSBitrateUnit

class SettingsViewModel : ViewModel() {

    /***********************/
    /*** Static fields ***/
    /**********************/
    companion object {
        private const val SETTINGS_UNIT_KBS = "kbps"
        private const val SETTINGS_UNIT_MBS = "mbps"
        private const val SETTINGS_UNIT_KOS = "kops"
        private const val SETTINGS_UNIT_MOS = "mops"

        /**
         * A stored "mbps", for example, returns QSBitrateUnit.mbps.stringValue. Any other text
         * falls through to the second lookup, which returns the raw stored string for the same
         * key, or the session manager's unit when the key is absent, and "" if that comes back
         * null.
         */
        fun getUnit(context: Context): String {
            // Fetch the user preference from SharedPreferences if we can, else from default
            val unitPrefText = SharedPreferencesUtil.getString(context, context.resources.getString(R.string.preference_key_displayed_unit), "")

            if (unitPrefText != null) {
                when (unitPrefText) {
                    SETTINGS_UNIT_KBS -> return QSBitrateUnit.kbps.stringValue
                    SETTINGS_UNIT_MBS -> return QSBitrateUnit.mbps.stringValue
                    SETTINGS_UNIT_KOS -> return QSBitrateUnit.kops.stringValue
                    SETTINGS_UNIT_MOS -> return QSBitrateUnit.mops.stringValue
                }
            }

            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getString(context.resources.getString(R.string.preference_key_displayed_unit),
                QosiApp.sessionManager.unit.stringValue) ?: ""
        }
    }

    /********************/
    /*** Methods ***/
    /*******************/
    fun setDisplayedUnitPref(unit: String) {
        // Unit codes are matched exactly. Anything else throws IllegalArgumentException, which
        // escapes the fragment's change listener before the value is stored.
        when (unit) {
            SETTINGS_UNIT_MBS -> QosiApp.sessionManager.setUnit(QSBitrateUnit.mbps.stringValue)
            SETTINGS_UNIT_KBS -> QosiApp.sessionManager.setUnit(QSBitrateUnit.kbps.stringValue)
            SETTINGS_UNIT_MOS -> QosiApp.sessionManager.setUnit(QSBitrateUnit.mops.stringValue)
            SETTINGS_UNIT_KOS -> QosiApp.sessionManager.setUnit(QSBitrateUnit.kops.stringValue)
            else -> throw IllegalArgumentException("Unknown unit to display")
        }
    }
}
