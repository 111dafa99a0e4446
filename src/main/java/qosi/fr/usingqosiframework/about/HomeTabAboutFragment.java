/*
 * Builds the About screen's three tabs once the asset text is available: a web page tab, then a
 * terms tab and a privacy tab that show text from StringFromAssetsViewModel. All tab creation runs
 * inside the LiveData observer, so the tabs are added only when the view model publishes its list.
 * The observer is bound to this fragment's lifecycle.
 */
package qosi.fr.usingqosiframework.about;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.BaseSimpleTopTabhostFragment;
import qosi.fr.usingqosiframework.ui.TextViewUniqueFragment;
import qosi.fr.usingqosiframework.ui.WebViewUniqueFragment;
import qosi.fr.usingqosiframework.util.DataUtil;
import qosi.fr.usingqosiframework.util.TabhostUtil;

public class HomeTabAboutFragment extends BaseSimpleTopTabhostFragment {

    String code;

    @Override
    protected void initDatas() {

        code = this.getResources().getString(R.string.code);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the two asset
        // files are read once per scope rather than on every view creation.
        StringFromAssetsViewModel stringFromAssetsViewModel = ViewModelProviders.of(this).get(StringFromAssetsViewModel.class);
        stringFromAssetsViewModel.getStringsMutableLiveData(getContext()).observe(this, strings -> {

                    Bundle bundle = new Bundle();
                    bundle.putString("extra_web_url", String.format("http://speedportal.example",
                            code,
                            DataUtil.getCurrentLocale(getContext()).getLanguage().toUpperCase()));
                    TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_about", R.string.about_tab_about,
                            WebViewUniqueFragment.class, bundle);

                    Bundle bundle_terms_and_cgu = new Bundle();
                    // Index 0 is the terms text and index 1 the privacy text, matching the order
                    // in which loadAssets inserts them.
                    bundle_terms_and_cgu.putString("extra_text", stringFromAssetsViewModel.getString(0));
                    TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_about_terms_conditions", R.string.tab_title_terms_and_conditions,
                            TextViewUniqueFragment.class, bundle_terms_and_cgu);

                    Bundle bundle_privacy_policy = new Bundle();
                    bundle_privacy_policy.putString("extra_text", stringFromAssetsViewModel.getString(1));
                    TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_about_privacy_policy", R.string.tab_title_privacy_policy,
                            TextViewUniqueFragment.class, bundle_privacy_policy);

                }

        );
    }
}
