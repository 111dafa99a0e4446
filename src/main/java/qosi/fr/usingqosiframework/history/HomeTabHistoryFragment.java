package qosi.fr.usingqosiframework.history;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.BaseSimpleTopTabhostFragment;
import qosi.fr.usingqosiframework.history.list.HistoryTabHistoryFragment;
import qosi.fr.usingqosiframework.history.map.HistoryTabMapFragment;
import qosi.fr.usingqosiframework.util.TabhostUtil;

/**
 * The History tab has two top tabs: the history list first, then the map.
 */
public class HomeTabHistoryFragment extends BaseSimpleTopTabhostFragment {

    @Override
    protected void initDatas() {
        // Each tab needs its own tag.
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_history_list", R.string.tab_title_history,
                HistoryTabHistoryFragment.class, null);

        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_history_map", R.string.tab_title_map,
                HistoryTabMapFragment.class, null);
    }
}
