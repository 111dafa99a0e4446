/*
 * Captures screen content as a bitmap, writes it as a JPEG into the external cache directory and
 * returns a content Uri through FileProvider. One entry point draws the activity's whole decor
 * view. The other draws a given root view with a map bitmap laid over its bottom. If drawing
 * fails, the stack trace is printed, an error is logged and null is returned instead of a Uri.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

public class BitmapUtil {

    private static final String FILENAME = "screenshot";
    private static final String EXT_JPG = ".jpeg";

    public static Uri convertViewIntoBitmapAndReturnUri(FragmentActivity fragmentActivity) {
        Bitmap bitmap = convertViewIntoBitmap(fragmentActivity);
        if (bitmap != null) {
            File file = getTempFile(fragmentActivity, bitmap);
            // The authority is the package name plus ".provider" and must match a declared
            // FileProvider; getUriForFile throws IllegalArgumentException for a file outside that
            // provider's configured paths.
            return FileProvider.getUriForFile(fragmentActivity, fragmentActivity.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            Timber.e("Bitmap is null");
            return null;
        }
    }

    public static Uri convertMapIntoBitmapAndReturnUri(FragmentActivity fragmentActivity, View rootview, Bitmap bmpMap, ImageView sharebtn) {
        // Only the root view and map bitmap feed the image; the activity supplies the cache
        // directory and the Uri context.
        Bitmap bitmap = convertTestResultViewIntoBmp(rootview, bmpMap);
        if (bitmap != null) {
            File file = getTempFile(fragmentActivity, bitmap);
            return FileProvider.getUriForFile(fragmentActivity, fragmentActivity.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            Timber.e("bitmap is null");
            return null;
        }
    }

    /**
     * Converts the activity's root view into a bitmap.
     */
    private static Bitmap convertViewIntoBitmap(FragmentActivity fragmentActivity) {
        View v = fragmentActivity.getWindow().getDecorView().getRootView();

        Bitmap bitmap = null;
        try {
            // The size comes from the last measure pass; a zero width or height makes createBitmap
            // throw, which is caught below and turns into null.
            bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static File getTempFile(Context context, Bitmap bitmap) {
        // The millisecond timestamp keeps each capture's name distinct, as in "screenshot" +
        // millis + ".jpeg".
        File file = new File(context.getExternalCacheDir(), FILENAME + System.currentTimeMillis() + EXT_JPG);
        try {
            OutputStream fout = new FileOutputStream(file);
            // Quality 100 is the JPEG maximum. An IOException is only printed, and the file is
            // returned either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Method aims to convert current test result view into bitmap,
     * with the map bitmap drawn at its bottom.
     */
    private static Bitmap convertTestResultViewIntoBmp(View rootview, Bitmap bmpMap) {
        Bitmap bmp;
        try {
            // Enabling the drawing cache is what makes getDrawingCache return a snapshot of the
            // view's current content.
            rootview.setDrawingCacheEnabled(true);
            Bitmap drawingCache = rootview.getDrawingCache();

            bmp = Bitmap.createBitmap(rootview.getMeasuredWidth(),
                    rootview.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // JPEG has no alpha channel, so filling with white first makes transparent areas come
            // out white, not black.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(drawingCache, 0.0F, 0.0F, null);
            // The top offset is the cache height minus the map height, so the two bottom edges
            // line up; with a 1800 px view and a 600 px map, the map starts at y = 1200.
            canvas.drawBitmap(bmpMap,
                    0.0F, drawingCache.getHeight() - bmpMap.getHeight(), null);
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
