package melnenix.Webservices

import android.content.Context
import melnenix.Utils.MyUtils

/** the backend token given by `authenticate`, kept in the SDK's preferences */
object AccessToken {
    private const val ACCESS_TOKEN_KEY = "QOSI_accessToken"

    @JvmStatic
    fun getAccessToken(context: Context?): String? = MyUtils.getPreference(context, ACCESS_TOKEN_KEY, null) as String?

    @JvmStatic
    fun setToken(context: Context?, token: String?) = MyUtils.savePreference(context, ACCESS_TOKEN_KEY, token)

    /**
     * true for any stored token, whose validity is not checked here. setToken(null) removes the
     * key.
     */
    @JvmStatic
    fun hasToken(context: Context?): Boolean = getAccessToken(context) != null

    @JvmStatic
    fun removeToken(context: Context?) = MyUtils.removePreference(context, ACCESS_TOKEN_KEY)
}
