package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTabHost;

import qosi.fr.usingqosiframework.R;

/**
 * Each helper inflates an indicator view and adds a tab whose fragment is built from cls and args.
 */
public class TabhostUtil {

    /**
     * This method setup the new icon tabhost style
     * @param context The context
     * @param tabhost the tabhost to set
     * @param tab_tag the view pager tag
     * @param icon_id the drawable id
     * @param cls the layout item reference
     * @param args the icon tab argument
     */
    public static void setNewIconTab(Context context, FragmentTabHost tabhost, String tab_tag, @DrawableRes int icon_id, Class<?> cls, @Nullable Bundle args){
        // The tag identifies the tab within the host, so each tab needs its own.
        TabHost.TabSpec tabSpec = tabhost.newTabSpec(tab_tag);
        tabSpec.setIndicator(getIconTabIndicator(context, tabhost, icon_id));
        tabhost.addTab(tabSpec, cls, args);
    }

    /**
     * This method instantiate the TabIndicator UI layout style
     * @param context The context
     * @param tabhost The tablHost
     * @param icon_id The drawable id
     */
    private static View getIconTabIndicator(Context context, TabHost tabhost,@DrawableRes int icon_id) {
        // The inflater takes the tabhost's context and theme, while text and drawables are
        // resolved through the context passed in.
        LayoutInflater li = LayoutInflater.from(tabhost.getContext());
        // Inflating with no parent drops the layout root's layout params. The tab widget applies
        // its own when it adds the view.
        View view = li.inflate(R.layout.tabhost_home_tab_img_layout, null);
        AppCompatImageView icon = view.findViewById(R.id.tabhost_home_tab_img_iv);
        icon.setImageDrawable(UiUtil.getDrawable(context, icon_id));
        return view;
    }

    /**
     * This method setup the new text tabhost style
     * @param context The context
     * @param tabhost the tabhost to set
     * @param tab_tag the view pager tag
     * @param text_id the text id
     * @param cls the layout item reference
     * @param args the text tab argument
     */
    public static void setNewTextTab(Context context, FragmentTabHost tabhost, String tab_tag, @StringRes int text_id, Class<?> cls, @Nullable Bundle args){
        // Same steps as setNewIconTab, with a text indicator.
        TabHost.TabSpec tabSpec = tabhost.newTabSpec(tab_tag);
        tabSpec.setIndicator(gettextTabIndicator(context, tabhost, text_id));
        tabhost.addTab(tabSpec, cls, args);
    }

    /**
     * This method instantiate the TabIndicator UI layout style
     * @param context The context
     * @param tabhost The tablHost
     * @param text_id The text id
     */
    private static View gettextTabIndicator(Context context, TabHost tabhost, @StringRes int text_id) {
        LayoutInflater li = LayoutInflater.from(tabhost.getContext());
        View view = li.inflate(R.layout.tabhost_home_tab_text_layout, null);
        AppCompatTextView text = view.findViewById(R.id.tabhost_home_tab_text_tv);
        text.setText(context.getResources().getString(text_id));
        return view;
    }

    /**
     * This method setup the new text and icon tabhost style
     * @param context The context
     * @param tabhost the tabhost to set
     * @param tab_tag the view pager tag
     * @param text_id the text id
     * @param icon_id the drawable id
     * @param cls the layout item reference
     * @param args the icon text tab argument
     */
    public static void setNewTextImgTab(Context context, FragmentTabHost tabhost, String tab_tag, @StringRes int text_id, @DrawableRes int icon_id, Class<?> cls, @Nullable Bundle args){
        // Same steps as setNewIconTab, with an indicator that shows both text and an icon.
        TabHost.TabSpec tabSpec = tabhost.newTabSpec(tab_tag);
        tabSpec.setIndicator(getTextImgTabIndicator(context, tabhost, text_id, icon_id));
        tabhost.addTab(tabSpec, cls, args);
    }

    /**
     * This method instantiate the TabIndicator UI layout style
     * @param context The context
     * @param tabhost The tablHost
     * @param text_id The text id
     * @param icon_id The drawable id
     */
    private static View getTextImgTabIndicator(Context context, TabHost tabhost,@StringRes int text_id, @DrawableRes int icon_id) {
        LayoutInflater li = LayoutInflater.from(tabhost.getContext());
        View view = li.inflate(R.layout.tabhost_tab_img_text_layout, null);
        AppCompatTextView text = view.findViewById(R.id.tabhost_tab_img_text_tv);
        text.setText(context.getResources().getString(text_id));
        AppCompatImageView icon = view.findViewById(R.id.tabhost_tab_img_text_iv);
        icon.setImageDrawable(UiUtil.getDrawable(context, icon_id));
        return view;
    }
}
