package qosi.fr.qosiui.Common

import android.content.Context
import android.graphics.drawable.Drawable

import qosi.fr.qosiui.R
import qosi.fr.qosiui.Results.QSResultsViewModel

import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSNetworkFamily

object QSResourcesHelper {

    fun getTechnoIcon(context: Context, family: QSNetworkFamily): Drawable? {
        // Families without an icon return null instead of a drawable.
        val id = when (family) {
            QSNetworkFamily._2GFamily -> R.drawable.techno_2g_icon
            QSNetworkFamily._3GFamily -> R.drawable.techno_3g_icon
            QSNetworkFamily._4GFamily -> R.drawable.techno_4g_icon
            QSNetworkFamily._5GFamily -> R.drawable.techno_5g_icon
            QSNetworkFamily.wifiFamily -> R.drawable.techno_wifi_icon
            else -> return null
        }
        return context.getDrawable(id)
    }

    fun getTestIcon(context: Context, actionType: QSActionType): Drawable {
        // request shares the download icon, stream and youtube share one icon, and twitterPost and
        // sms share the message icon. Every other type, latency included, gets the latency icon.
        val id = when (actionType) {
            QSActionType.download, QSActionType.request -> R.drawable.action_dl_icon
            QSActionType.uploadGenerated, QSActionType.uploadEmbedded -> R.drawable.action_ul_icon
            QSActionType.web -> R.drawable.action_web_icon
            QSActionType.streaming -> R.drawable.action_streaming_icon
            QSActionType.stream, QSActionType.youtube -> R.drawable.action_youtube_icon
            QSActionType.twitterPost, QSActionType.sms -> R.drawable.action_msg_icon
            else -> R.drawable.action_latency_icon
        }
        // !! turns a null drawable into a NullPointerException instead of returning null.
        return context.getDrawable(id)!!
    }

    fun getTestIcon(context: Context, action: QSAction): Drawable {
        return getTestIcon(context, action.type)
    }

    fun getCategoryIcon(context: Context, category: QSResultsViewModel.ResultCategory): Drawable {
        // getIconRes() must name a drawable, or !! throws.
        return context.getDrawable(category.getIconRes())!!
    }
}
