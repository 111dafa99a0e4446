package melnenix.Utils

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.ViewGroup
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import kotlin.random.Random
import melnenix.Legacy.MyUtils as LegacyUtils

object MyUtils {

    // name of the SDK's preference file before it was suffixed with the application package name
    private const val PREFERENCE_NAME_LEGACY = "fr.qosi.framework.preferences"

    /**
     * FLAG_IMMUTABLE is required on PendingIntents by apps targeting Android 12 and later.
     */
    const val PENDING_INTENT_CREATE_FLAG = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    const val PENDING_INTENT_CANCEL_FLAG = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    const val AIRPLANE_MODE_CHANGED = Intent.ACTION_AIRPLANE_MODE_CHANGED

    /**
     * A new Date on every read, never a cached one.
     */
    @JvmStatic
    val currentDate: Date
        get() = Date()

    /**
     * The package name is appended with no separator, for example
     * "fr.qosi.framework.preferencescom.example.app".
     */
    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCE_NAME_LEGACY + context.packageName, Context.MODE_PRIVATE)

    @JvmStatic
    fun getPreference(context: Context?, key: String, defaultValue: Any?): Any? {
        if (context == null) return defaultValue
        // The value comes back with the type it was stored with; defaultValue is used only when
        // the key is absent or the context is null.
        return preferences(context).all[key] ?: defaultValue
    }

    @JvmStatic
    fun getLegacyPreference(context: Context?, key: String, defaultValue: Any?): Any? {
        if (context == null) return defaultValue
        // Reads the un-suffixed file only; nothing in this object writes to it.
        return context.getSharedPreferences(PREFERENCE_NAME_LEGACY, Context.MODE_PRIVATE).all[key] ?: defaultValue
    }

    @JvmStatic
    fun savePreference(context: Context?, key: String, value: Any?) {
        if (context == null) return
        val editor = preferences(context).edit()
        // A null value removes the key. Types without a putter, such as Double, are stored as
        // their toString and read back as String.
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() updates memory at once and writes to disk asynchronously.
        editor.apply()
    }

    @JvmStatic
    fun removePreference(context: Context?, key: String) {
        if (context == null) return
        preferences(context).edit().remove(key).apply()
    }

    @JvmStatic
    fun getTeamName(context: Context?): String = getPreference(context, "fr.qosi.team_name", "").toString()

    @JvmStatic
    fun isHuaweiBrand(): Boolean = "huawei".equals(Build.MANUFACTURER, ignoreCase = true)

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun deviceIdentifier(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getHostWithoutExtension(url: String): String = LegacyUtils.getHostWithoutExtension(url)

    /**
     * nextFloat is in [0, 1), so rate 0 never fires, rate 1 always fires, and 0.25 fires about
     * once in four calls.
     */
    @JvmStatic
    fun randomLaunchWithRate(rate: Float): Boolean = Random.nextFloat() < rate

    /**
     * Returns a new list; the input is left unchanged.
     */
    @JvmStatic
    fun <T : Any> removeNulls(list: List<T?>): ArrayList<T> = list.filterNotNullTo(ArrayList())

    // screenshots live in <external storage>/_QOSI_Screenshots, where QSDataCollector picks them up
    @JvmStatic
    fun saveScreenshot(view: ViewGroup, filename: String): Boolean {
        // Any exception gives false. This includes missing storage access and a view with zero
        // width or height, for which createBitmap throws.
        return try {
            val dir = File(Environment.getExternalStorageDirectory(), "_QOSI_Screenshots")
            // Fails when the path exists as a plain file or cannot be created.
            if (!dir.isDirectory && !dir.mkdirs()) return false
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // use closes the stream before the bitmap is recycled, and compress's result becomes
            // the return value.
            val saved = FileOutputStream(File(dir, filename)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            bitmap.recycle()
            saved
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns false rather than throwing when the file is missing.
     */
    @JvmStatic
    fun deleteScreenshot(path: String): Boolean = File(path).delete()
}
