/*
 * Base fragment that inflates a layout containing a FragmentTabHost and leaves it to subclasses to
 * add their tabs.
 */
package qosi.fr.usingqosiframework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import qosi.fr.usingqosiframework.R;

public abstract class BaseSimpleTopTabhostFragment extends Fragment {

    // IHM
    protected FragmentTabHost fragmentTabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_simple_top_tabhost, container, false);
        fragmentTabHost = view.findViewById(R.id.id_tabhost);
        // setup must run before any tab is added. Tab fragments are held by the child fragment
        // manager and shown inside android.R.id.tabcontent.
        fragmentTabHost.setup(getContext(), getChildFragmentManager(), android.R.id.tabcontent);

        // Runs on every view creation, after fragmentTabHost is ready, so subclasses can add tabs
        // to it directly.
        initDatas();

        return view;
    }

    protected abstract void initDatas();
}
