package qosi.fr.usingqosiframework.repository.isappfirstlaunch

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

/**
 * Keeps a single flag in the default shared preferences that records whether the app has already
 * been launched.
 */
class IsAppFirstLaunchRepository(private val context: Context) {
    private var sharedPreferences: SharedPreferences? = null

    companion object {
        /*****************/
        /*** Static Methods ***/
        /*****************/
        fun with(context: Context): IsAppFirstLaunchRepository {
            return IsAppFirstLaunchRepository(context)
        }

        private const val KEY_PREF_IS_APP_FIRST_LAUNCH = "isAppFirstLaunch"
    }

    init {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context)
    }

    /***********************/
    /*** Getters/Setters ***/
    /***********************/
    /**
     * Tells us whether this is the first time the application is launched
     */
    val isAppFirstLaunch: Boolean
        get() = sharedPreferences!!.getBoolean(KEY_PREF_IS_APP_FIRST_LAUNCH, true)

    /***********************/
    /*** Public Methods ***/
    /***********************/
    /**
     * Informs the app that it is no longer the first launch
     */
    fun isNoMoreFirstLaunch() {
        val editor = sharedPreferences!!.edit()
        editor.putBoolean(KEY_PREF_IS_APP_FIRST_LAUNCH, false)
        // apply writes to disk asynchronously, but the in-memory value changes at once, so the
        // next read already returns false.
        editor.apply()
    }

}
