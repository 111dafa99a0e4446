package qosi.fr.usingqosiframework.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import timber.log.Timber;

public class IntentUtil {

    /**
     * Keeps web links in the WebView and opens any other scheme (mailto:, tel:, market:...) in the app that handles it.
     * @return true when the url was handed to another app
     */
    public static boolean shouldOverrideUrlFun(FragmentActivity fragmentActivity, WebView webView, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
            return false;
        }
        try {
            fragmentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No app handles the scheme: only logged, and true is still returned.
            Timber.e("No activity for %s", url);
        }
        // true even when no app could open the url.
        return true;
    }

    /**
     * Shares the screen with the map drawn at its bottom as a jpeg, the share button hidden, with the given text.
     */
    public static void convertMapIntoBitmapAndSendIt(FragmentActivity fragmentActivity, View rootView, Bitmap map, ImageView shareBtn, String text) {
        // Hidden so it stays out of the captured image, and shown again whether the capture worked
        // or not.
        shareBtn.setVisibility(View.INVISIBLE);
        Uri uri = BitmapUtil.convertMapIntoBitmapAndReturnUri(fragmentActivity, rootView, map, shareBtn);
        shareBtn.setVisibility(View.VISIBLE);
        // The capture failed: nothing is shared.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the receiving app read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // text is both the chooser title and the shared text.
        fragmentActivity.startActivity(Intent.createChooser(intent, text));
    }
}
