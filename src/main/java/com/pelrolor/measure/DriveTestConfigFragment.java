/*
 * Lets the user choose how many tests to run, the wait between them and the test type by stepping
 * through fixed value tables with plus and minus buttons. The indexes into the tables are the only
 * state. Each step clamps its index, then refreshes the text and the buttons' enabled state.
 * submit turns the choice into a DriveTestConfig and passes it to the hosting DriveTestActivity.
 */
package com.pelrolor.measure;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolor.R;
import com.pelrolor.constant.ScenarioType;

import java.util.List;

public class DriveTestConfigFragment extends Fragment {

    @BindView(R.id.drive_count)
    TextView countText;

    @BindView(R.id.drive_interval)
    TextView intervalText;

    @BindView(R.id.drive_type_switch)
    SwitchCompat type;

    @BindViews({R.id.drive_add_count, R.id.drive_remove_count, R.id.drive_add_interval, R.id.drive_remove_interval})
    List<Button> buttons;

    /**
     * The last entry stands for no limit: it is shown as the infini string and submitted as count
     * 0.
     */
    private String[] countValues = new String[] {"2", "5", "10", "20", "50", "0"};
    private int countIndex = 0;

    /**
     * Minutes between tests; the default index 1 selects 1 minute.
     */
    private String[] intervalValues = new String[] {"0", "1", "2", "5", "10", "30"};
    private int intervalIndex = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_drivetest_config, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the update calls, since they read countText, intervalText and
        // buttons.
        ButterKnife.bind(this, view);

        updateCountView();
        updateIntervalView();
    }

    private void updateCountView() {
        if(countIndex < countValues.length - 1) {
            countText.setText(countValues[countIndex]);
        } else {
            countText.setText(getResources().getString(R.string.infini));
        }
        // Plus is disabled at the last entry and minus at the first, following the order of the
        // buttons binding.
        buttons.get(0).setEnabled(countIndex < countValues.length - 1);
        buttons.get(1).setEnabled(countIndex > 0);
    }

    private void updateIntervalView() {
        intervalText.setText(intervalValues[intervalIndex]);
        buttons.get(2).setEnabled(intervalIndex < intervalValues.length - 1);
        buttons.get(3).setEnabled(intervalIndex > 0);
    }

    @OnClick(R.id.drive_add_count)
    void addCount() {
        if(countIndex < countValues.length - 1) {
            countIndex += 1;
        }

        updateCountView();
    }

    @OnClick(R.id.drive_remove_count)
    void removeCount() {
        if(countIndex > 0) {
            countIndex -= 1;
        }
        updateCountView();
    }

    @OnClick(R.id.drive_add_interval)
    void addInterval() {
        if(intervalIndex < intervalValues.length - 1) {
            intervalIndex += 1;
        }
        updateIntervalView();
    }

    @OnClick(R.id.drive_remove_interval)
    void removeInterval() {
        if(intervalIndex > 0) {
            intervalIndex -= 1;
        }

        updateIntervalView();
    }

    @OnClick(R.id.button_launch)
    public void submit() {
        // The finished config goes to the hosting activity, which must be a DriveTestActivity for
        // the cast below to succeed.
        DriveTestConfig config = new DriveTestConfig();
        // Both branches give 0 for the last entry, because its stored value is also "0".
        if(countIndex  < countValues.length - 1) {
            config.count = Integer.parseInt(countValues[countIndex]);
        } else {
            config.count = 0;
        }
        // Converts minutes to seconds: index 4 selects "10", which gives 600.
        config.interval = Integer.parseInt(intervalValues[intervalIndex]) * 60;
        config.scenarioType = type.isChecked() ? ScenarioType.FULL : ScenarioType.QUICK;

        // launch test on parent activity
        ((DriveTestActivity) getActivity()).startTest(config);
    }
}
