/*
 * Shows a blocking alert when READ_PHONE_STATE is not granted, and does nothing when it is. The
 * dialog can't be cancelled, so its OK button is the way out: it finishes the activity and those
 * below it in the task with the same affinity. This is why the context must be an Activity.
 */
package qosi.fr.usingqosiframework.util

import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class KillAppPhonePermissionDialog {
    companion object {
        @JvmStatic
        fun showKillAppPhonePermissionDialog(context: Context, title: String, message: String) {
            if (ContextCompat.checkSelfPermission(context, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) return

            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                ActivityCompat.finishAffinity(context as Activity)
            }
            builder.setCancelable(false)

            builder.show()
        }
    }
}
