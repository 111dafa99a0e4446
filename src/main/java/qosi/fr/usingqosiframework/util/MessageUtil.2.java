package qosi.fr.usingqosiframework.util;

import android.content.Context;

import qosi.fr.usingqosiframework.R;

public class MessageUtil {

    /**
     * Return the message associated to webview error
     *
     * @param context   context
     * @param errorCode errorCode given by webviewCLient
     * @return message to display
     */
    public static String getErrorHttpMessage(Context context, int errorCode) {
        switch (errorCode) {
            case 404:
                return context.getResources().getString(R.string.webview_error_msg_view_not_loaded);
            default:
                return context.getResources().getString(R.string.webview_error_msg_view_not_loaded);
        }

    }
}
