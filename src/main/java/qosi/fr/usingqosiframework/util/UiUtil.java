/*
 * Static helpers that adjust views and action bars for activities: margins, bottom-navigation icon
 * sizes and shift mode, tints, keyboard hiding, resource lookups, and mapping usage drawables to a
 * LocationType. None keep state; each works on the views or context passed in. The
 * bottom-navigation helpers expect the BottomNavigationView's first child to be its
 * BottomNavigationMenuView, and they reach each item's icon through R.id.icon.
 * initAbColoredBackgroundCenterImg combines getColor and getDrawable to build a custom action bar
 * showing one centered image.
 */
package qosi.fr.usingqosiframework.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

import qosi.fr.usingqosiframework.R;

import melnenix.TestModule.Model.LocationType;

import timber.log.Timber;

/**
 * All util functions available for the app's activities
 */
public class UiUtil {

    /**
     * Set margins of view
     */
    public static void setMargins(View v, int left, int top, int right, int bottom) {
        // Only views whose layout params are MarginLayoutParams are changed; for any other params
        // the call does nothing. requestLayout is needed because changing the params object alone
        // does not start a new layout pass.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    /**
     * Set icon size of all items, with a different size for the item at specialIndex
     */
    public static void increaseIconSize(AppCompatActivity a, BottomNavigationView view, int generalDp, int specialIndex, int specialDp) {
        // Precondition: child 0 must be a BottomNavigationMenuView, or the cast fails.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        // The menu view gets new wrap-content params with bottom gravity, replacing whatever
        // params it had, so it sits at the bottom of the navigation view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        menuView.setLayoutParams(params);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            // Only the item at specialIndex uses specialDp; an index outside 0 to childCount-1
            // means every item gets generalDp.
            if(i == specialIndex){
                View item = menuView.getChildAt(i);
                View iconView = item.findViewById(R.id.icon);
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                DisplayMetrics displayMetrics = a.getResources().getDisplayMetrics();
                // set your height here
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, specialDp, displayMetrics);
                // set your width here
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, specialDp, displayMetrics);
                iconView.setLayoutParams(layoutParams);
            }else {
                View item = menuView.getChildAt(i);
                View iconView = item.findViewById(R.id.icon);
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                DisplayMetrics displayMetrics = a.getResources().getDisplayMetrics();
                // set your height here
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, generalDp, displayMetrics);
                // set your width here
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, generalDp, displayMetrics);
                iconView.setLayoutParams(layoutParams);
            }
        }
    }

    //Increase all icon size
    public static void increaseIconSize(AppCompatActivity a, BottomNavigationView view, int generalDp) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

        for (int i = 0; i < menuView.getChildCount(); i++) {
            View item = menuView.getChildAt(i);
            View iconView = item.findViewById(R.id.icon);
            // Items without an R.id.icon child are skipped rather than failing on getLayoutParams.
            if(iconView==null){
                continue;
            }
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            DisplayMetrics displayMetrics = a.getResources().getDisplayMetrics();
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, generalDp, displayMetrics);
            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, generalDp, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }
    }

    //Remove shift mode from navigation view
    public static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // Reads the private mShiftingMode field of the menu view by reflection; if the class
            // has no such field, NoSuchFieldException is logged and nothing changes.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                // Re-applying each item's own checked state makes the items refresh with shifting
                // mode now off.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Timber.e("Unable to get shift mode field");
        } catch (IllegalAccessException e) {
            Timber.e("Unable to change value of shift mode");
        }
    }

    //Set drawable icon tint
    public static void setTextViewDrawableTint(TextView simpleTextView, int coloRes) {
        // getCompoundDrawables returns the left, top, right and bottom slots; empty slots are null
        // and are skipped.
        for (Drawable drawable : simpleTextView.getCompoundDrawables()) {
            if (drawable == null) {
                continue;
            }
            // coloRes is a color resource id resolved through the view's context; SRC_IN keeps
            // each drawable's shape and alpha but replaces its colors with that one color.
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(simpleTextView.getContext(), coloRes), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Hides keyboard function
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // Nothing happens when no view has focus, since there is no window token to hide the
        // keyboard from.
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Find drawable by ID
     */
    public static Drawable getDrawable(Context context, int drawableId) {
        // -1 means no image and yields null, which initAbColoredBackgroundCenterImg passes on as
        // an empty background; drawables are loaded without a theme.
        if (drawableId == -1){
            return null;
        }else {
            return context.getResources().getDrawable(drawableId, null);
        }


    }

    /**
     * return locationType based on selection
     */
    public static LocationType getLocationType(int usage){
        LocationType type;
        // Both drawable variants for each usage map to the same type; any other id, including -1,
        // gives unspecified.
        switch (usage){
            case R.drawable.ic_usage_car:
            case R.drawable.usage_car:
                type = LocationType.car;
                break;
            case R.drawable.ic_usage_indoor:
            case R.drawable.usage_indoor:
                type = LocationType.indoor;
                break;
            case R.drawable.ic_usage_outdoor:
            case R.drawable.usage_outdoor:
                type = LocationType.outdoor;
                break;
            case R.drawable.ic_usage_train:
            case R.drawable.usage_train:
                type = LocationType.train;
                break;
            default:
                type = LocationType.unspecified;
                break;
        }
        return type;
    }

    /**
     * Find color based on ID
     */
    public static int getColor(Context context, int resId) {
        // Resolves a color resource id to its ARGB value without applying a theme.
        return context.getResources().getColor(resId, null);
    }

    /**
     * Set image view tint mode
     */
    public static void setImageTintMode(ImageView iv, PorterDuff.Mode mode) {
        iv.setImageTintMode(mode);
    }

    /**
     * hides the Action Bar of screen
     */
    public static void hideActionBar(AppCompatActivity ac) {
        if (ac.getSupportActionBar() != null) {
            ac.getSupportActionBar().hide();
        }
    }

    public static void hideActionBar(FragmentActivity ac) {
        // Works on the platform action bar, not the support one; requestFeature must run before
        // the activity's content view is set, or the window throws.
        ac.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        if (ac.getActionBar() != null) {
            ac.getActionBar().hide();
        }
    }

    /**
     * Init action bar with background and a centered img
     */
    public static void initAbColoredBackgroundCenterImg(AppCompatActivity ac, Integer ColorCode, Integer imgId) {
        //CreateCustomView
        final ActionBar abar = ac.getSupportActionBar();
        // Expects the activity to have a support action bar, since abar is used without a null
        // check; ColorCode and imgId are a color and a drawable resource id, and hiding the title
        // leaves the custom view as the bar's only content.
        abar.setDisplayShowTitleEnabled(false);
        abar.setDisplayShowCustomEnabled(true);
        int actionBarColor = getColor(ac, ColorCode);
        abar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
        // Zero elevation removes the shadow under the bar.
        abar.setElevation(0);
        //Create Layout
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        //Create ImageView where icon should be set
        ImageView imageView = new ImageView(ac); // Initialize a new ImageView widget
        // The image is set as the view's background, so it is drawn to the view's bounds; the
        // scale type set next affects only a source image.
        imageView.setBackground(getDrawable(ac, imgId)); // Set image resource into image view
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        abar.setCustomView(imageView, layoutParams);       //set the imageView
    }

    public static void tintImage(Context context, ImageView imageView, int color) {
        // color is a color resource id, resolved before tinting; SRC_IN recolors every visible
        // pixel with it.
        imageView.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN);
    }

    public static float nonLinearProgress(float value) {
        // The square root lifts small values most, e.g. 0.25 gives 0.5 and 0.81 gives 0.9, while 0
        // and 1 stay fixed; negative input gives NaN.
        return (float) Math.sqrt(value);
    }
}
