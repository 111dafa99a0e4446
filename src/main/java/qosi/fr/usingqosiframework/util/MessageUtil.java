package qosi.fr.usingqosiframework.util;

import android.content.Context;

import qosi.fr.usingqosiframework.R;

/**
 * Utility to define Error Message
 */
public class MessageUtil {

    /**
     * Return Error message depending on Http Error
     * @param code error code Http
     * @return Error Message
     */
    public static String getErrorHttpMessage (Context context, final int code) {

        String errroMessage = "";

        // Every code, including 404, maps to the same string resource, so the result is never the
        // empty string it starts as.
        switch (code) {
            case 404 :
                errroMessage = context.getResources().getString(R.string.webview_error_msg_view_not_loaded);
                break;
            default:
                errroMessage = context.getResources().getString(R.string.webview_error_msg_view_not_loaded);
                break;
        }
    return errroMessage;
    }

}
