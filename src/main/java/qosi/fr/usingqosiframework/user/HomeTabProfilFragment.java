/*
 * Builds a top tab host with three tabs for the profile area. The account tab shows the
 * not-connected auth screen, the second tab shows the fleet screen, and the about tab loads a
 * fixed URL into a web view. Every tab switch hides the soft keyboard.
 */
package qosi.fr.usingqosiframework.user;

import android.os.Bundle;
import android.widget.TabHost;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.BaseSimpleTopTabhostFragment;
import qosi.fr.usingqosiframework.ui.WebViewUniqueFragment;
import qosi.fr.usingqosiframework.user.account.notconnected.ProfilNotConnectedFragment;
import qosi.fr.usingqosiframework.user.fleet.ProfilFleetFragment;
import qosi.fr.usingqosiframework.util.TabhostUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

public class HomeTabProfilFragment extends BaseSimpleTopTabhostFragment
        implements TabHost.OnTabChangeListener
{


    @Override
    protected void initDatas() {

        // The listener is registered before the tabs are added, so every later switch goes through
        // onTabChanged.
        fragmentTabHost.setOnTabChangedListener(this);
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_profil_account", R.string.tab_title_account,  ProfilNotConnectedFragment.class, null);
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_profil_fleet",  R.string.tab_title_fleet, ProfilFleetFragment.class, null);

        // Web content Fragment extra infos, simply a url for loading into a webview
        Bundle webInfo = new Bundle();
        // This bundle is handed to TabhostUtil with the web view fragment class, so the key must
        // be the one that fragment looks up.
        webInfo.putString("extra_web_url", "http://about.example");
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_about", R.string.tab_title_about, WebViewUniqueFragment.class, webInfo);

    }




    @Override
    public void onTabChanged(String tabId) {
        // Closes any keyboard left open from typing on the previous tab, such as the login form.
        UiUtil.hideKeyboard(getActivity());
    }

}
