/*
 * Extends the base pre-test screen with scenario controls: two parallel sets of full/speed/drive
 * radio buttons, count and interval steppers, and three picker fields for duration, traffic and
 * test type. Which button set is shown depends on the saved Reminder preference. On non-Huawei
 * devices it embeds a Google map and, once fine-location permission is granted, asks GMapUtil to
 * show the last known location. Picker choices travel over the EventBus: a click posts
 * ShowNumberPickerDialogEvent, this fragment's own subscriber opens a NumberPickerDialog,
 * validation posts UpdateNumberPickerUserChoiceEvent, and the subscriber stores the index the base
 * class reads at launch. Events are received only between onStart and onStop.
 */
package qosi.fr.usingqosiframework.test.before;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.bus.ShowNumberPickerDialogEvent;
import qosi.fr.usingqosiframework.data.manager.DataManager;
import qosi.fr.usingqosiframework.data.model.test.UpdateNumberPickerUserChoiceEvent;
import qosi.fr.usingqosiframework.dialog.NumberPickerDialog;
import qosi.fr.usingqosiframework.dialog.PermissionDeniedDialog;
import qosi.fr.usingqosiframework.dialog.iinterface.DialogIntDef;
import qosi.fr.usingqosiframework.dialog.iinterface.TwoButtonDialogListener;
import qosi.fr.usingqosiframework.util.CustomDialogReminder;
import qosi.fr.usingqosiframework.util.GMapUtil;
import qosi.fr.usingqosiframework.util.PermissionUtil;
import qosi.fr.usingqosiframework.util.Preferences;
import qosi.fr.usingqosiframework.util.Reminder;

import melnenix.Utils.MyUtils;

import timber.log.Timber;

public class HomeTabTestFragment extends BaseHomeTabTestFragment
        implements OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback,
        TwoButtonDialogListener, NumberPicker.OnValueChangeListener {

    FrameLayout huaweiMapTestFrameLayout, googleMapTestFrameLayout;

    /**
     * Drive-only option rows, shown only while the drive scenario is chosen.
     */
    Group mDriveOptionsGroup;

    /**
     * Two alternative button layouts; showReminder makes exactly one of them visible.
     */
    View testButtonsLayoutWithReminder;
    View testButtonsLayoutWithoutReminder;
    RelativeLayout mContainerRadioGroup;
    /**
     * Each scenario has one button in each layout. Both are checked together so that whichever
     * layout is visible reflects mChoice.
     */
    RadioButton mFullScenar;
    RadioButton mSpeedScenar;
    RadioButton mDriveScenar;
    RadioButton mFullScenarWithoutReminder;
    RadioButton mSpeedScenarWithoutReminder;
    RadioButton mDriveScenarWithoutReminder;
    TextView mCountNb;
    TextView mIntervalBtwTest;
    TextView mDurationResultTv;
    TextView mTrafficResultTv;
    TextView mTestTypeTv;

    /**
     * Set by onMapReady and null until the map is delivered; initMap and onResume test it before
     * touching location.
     */
    private GoogleMap googleMap;

    /**
     * Set when location permission is refused. onResume shows the denial dialog once and then
     * clears it.
     */
    private boolean mPermissionDenied = false;

    /**
     * Zero-based position picked in the open NumberPickerDialog. It is 0 when a dialog opens and
     * -1 after validation.
     */
    private int mPickerResultPos;

    public HomeTabTestFragment() {
    }

    /**
     * Called from the base onCreateView before this class binds its views, so on first creation
     * the view fields are still null and both calls stop at their null guards. onViewCreated
     * repeats both calls once the views are bound.
     */
    @Override
    protected void initDatas() {
        initMap();
        setDriveTestOptions();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits both subscribers to the started
        // state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call inflates or reuses the view and loads the option arrays before these
        // lookups run.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        huaweiMapTestFrameLayout = Objects.requireNonNull(view).findViewById(R.id.id_huawei_map_test_container);
        googleMapTestFrameLayout = view.findViewById(R.id.id_google_map_container);

        mDriveOptionsGroup = view.findViewById(R.id.id_drive_options_group);

        mContainerRadioGroup = view.findViewById(R.id.container_radio_group);
        mFullScenar = view.findViewById(R.id.id_test_scenario_full);
        mSpeedScenar = view.findViewById(R.id.id_test_scenario_speed);
        mDriveScenar = view.findViewById(R.id.id_test_scenario_drive);
        mFullScenarWithoutReminder = view.findViewById(R.id.id_test_scenario_full_without_reminder);
        mSpeedScenarWithoutReminder = view.findViewById(R.id.id_test_scenario_speed_without_reminder);
        mDriveScenarWithoutReminder = view.findViewById(R.id.id_test_scenario_drive_without_reminder);
        testButtonsLayoutWithReminder = view.findViewById(R.id.test_buttons_layout_with_reminder);
        testButtonsLayoutWithoutReminder = view.findViewById(R.id.test_buttons_layout_without_reminder);

        mCountNb = view.findViewById(R.id.id_rel_count_number);
        mIntervalBtwTest = view.findViewById(R.id.id_rel_interval_number);
        mDurationResultTv = view.findViewById(R.id.id_test_max_duraction_result_tv);
        mTrafficResultTv = view.findViewById(R.id.id_test_max_traffic_result_tv);
        mTestTypeTv = view.findViewById(R.id.id_test_type_tv);

        // requireNonNull makes a layout that lacks these ids fail here instead of on the first
        // click.
        Objects.requireNonNull(mDurationResultTv).setOnClickListener(this::onPickerClick);
        Objects.requireNonNull(mTrafficResultTv).setOnClickListener(this::onPickerClick);
        Objects.requireNonNull(mTestTypeTv).setOnClickListener(this::onPickerClick);

        // Matches the full buttons that setDriveTestOptions checks, so a new view starts on the
        // full scenario.
        mChoice = "extra_full_test";


        view.findViewById(R.id.id_test_count_btn_add).setOnClickListener(v -> onCountAddClick());
        view.findViewById(R.id.id_test_count_btn_remove).setOnClickListener(v -> onCountRemoveClick());
        view.findViewById(R.id.id_test_interval_btn_add).setOnClickListener(v -> onIntervalAddClick());
        view.findViewById(R.id.id_test_interval_btn_remove).setOnClickListener(v -> onIntervalRemoveClick());

        Objects.requireNonNull(mFullScenar).setOnClickListener(this::onTestBtnClick);
        Objects.requireNonNull(mFullScenarWithoutReminder).setOnClickListener(this::onTestBtnClick);
        Objects.requireNonNull(mSpeedScenar).setOnClickListener(this::onTestBtnClick);
        Objects.requireNonNull(mSpeedScenarWithoutReminder).setOnClickListener(this::onTestBtnClick);
        Objects.requireNonNull(mDriveScenar).setOnClickListener(this::onTestBtnClick);
        Objects.requireNonNull(mDriveScenarWithoutReminder).setOnClickListener(this::onTestBtnClick);
        // The reminder button shares the scenario handler, and onTestClick tells the buttons apart
        // by id.
        view.findViewById(R.id.id_test_reminder).setOnClickListener(this::onTestBtnClick);

        mDurationResultTv.setOnClickListener(this::onPickerClick);
        mTrafficResultTv.setOnClickListener(this::onPickerClick);
        mTestTypeTv.setOnClickListener(this::onPickerClick);

        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMap();
        setDriveTestOptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the reminder preference on every resume to pick the visible button layout.
        showReminder();

        // Returning here skips enableMyLocation, which would otherwise request the refused
        // permission again straight away.
        if (mPermissionDenied) {
            PermissionDeniedDialog.newInstance(true).show(requireActivity().getSupportFragmentManager(), "dialog");
            mPermissionDenied = false;
            return;
        }
        if (googleMap != null) {
            enableMyLocation();
        }
    }

    private void showReminder() {
        Reminder reminder = Preferences.get(getActivity(), new Reminder.Reader());

        // A missing preference is treated the same as Reminder.NEVER.
        if (reminder == null || reminder.getChoice() == Reminder.NEVER) {
            testButtonsLayoutWithReminder.setVisibility(View.VISIBLE);
            testButtonsLayoutWithoutReminder.setVisibility(View.GONE);
        } else {
            testButtonsLayoutWithReminder.setVisibility(View.GONE);
            testButtonsLayoutWithoutReminder.setVisibility(View.VISIBLE);
        }
    }

    protected void initMap() {
        // Huawei devices get no Google map; the Huawei container is not touched here.
        if (!MyUtils.isHuaweiBrand()) {

            // Adds the map fragment only while no map has been delivered. getMapAsync later calls
            // onMapReady on this fragment.
            if (googleMap == null) {
                if (googleMapTestFrameLayout != null) {
                    googleMapTestFrameLayout.setVisibility(View.VISIBLE);
                }
                SupportMapFragment supportMapFragment = GMapUtil.addSupportMapFragment(this, R.id.id_google_map_container);
                supportMapFragment.getMapAsync(this);
            }
        }

        if (googleMap != null) {
            enableMyLocation();
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;
        enableMyLocation();
    }

    private void enableMyLocation() {
        // Without fine location, it requests the permission with request code 5, which
        // onRequestPermissionsResult checks for. With the permission and a Google map present, it
        // hands the map to GMapUtil along with the values passed here.
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(requireActivity()),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.requestPermission(this, 5,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else {
            if (!MyUtils.isHuaweiBrand() && googleMap != null) {
                GMapUtil.setMyLastKnownLocationOnMap(getActivity(), googleMap, false,
                        13, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode != 5) {
            Timber.i("Location not granted");
            return;
        }

        Timber.i("Location granted");
        // A refusal is only recorded here; the dialog appears in the next onResume.
        if (PermissionUtil.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            enableMyLocation();
        } else {
            mPermissionDenied = true;
        }
    }

    protected void setDriveTestOptions() {

        // Does nothing until the radio buttons and the drive group are bound.
        if (mContainerRadioGroup == null || mDriveOptionsGroup == null || mDriveScenar == null ||
                mDriveScenarWithoutReminder == null || mFullScenar == null || mFullScenarWithoutReminder == null) {
            return;
        }

        if (mCountNb != null && mIntervalBtwTest != null && mDurationResultTv != null
                && mTrafficResultTv != null && mTestTypeTv != null) {

            // Both full buttons are checked, so the drive group is shown only if a drive button
            // still reports checked afterwards.
            mFullScenar.setChecked(true);
            mFullScenarWithoutReminder.setChecked(true);

            if (mDriveScenar.isChecked() || mDriveScenarWithoutReminder.isChecked()) {
                mDriveOptionsGroup.setVisibility(View.VISIBLE);
            } else {
                mDriveOptionsGroup.setVisibility(View.GONE);
            }

            // Labels come from the current indexes; for example, mCurrentCount 1 shows the second
            // count entry.
            mCountNb.setText(String.valueOf(mCountTestArr[mCurrentCount]));
            mIntervalBtwTest.setText(String.valueOf(mIntervalTestArr[mCurrentInterval]));

            mDurationResultTv.setText(mDurationArray[mCurrentDuration]);
            mTrafficResultTv.setText(mTrafficArray[mCurrentTaffic]);
            mTestTypeTv.setText(mTestTypeArray[mCurrentTestType]);
        }
    }

    protected void setCount(boolean isIncrement) {

        if (mCountNb != null && mCountTestArr != null && mCountTestArr.length > 0) {

            // DataManager works out the next index from the current one. The index is stored right
            // after the label is set, so the display and the value read at launch stay in step.
            int currentCount = DataManager.getInstance().addOrRemoveCount(isIncrement, mCountTestArr, mCurrentCount);
            mCountNb.setText(String.valueOf(mCountTestArr[currentCount]));
            mCurrentCount = currentCount;
        }
    }

    protected void setInterval(boolean isIncrement) {

        if (mIntervalBtwTest != null && mIntervalTestArr != null && mIntervalTestArr.length > 0) {

            // Same flow as setCount, but for the interval array and index.
            int currentInterval = DataManager.getInstance().addOrRemoveInterval(isIncrement, mIntervalTestArr, mCurrentInterval);
            mIntervalBtwTest.setText(String.valueOf(mIntervalTestArr[currentInterval]));
            mCurrentInterval = currentInterval;
        }
    }

    public void onCountAddClick() {
        setCount(true);
    }

    public void onCountRemoveClick() {
        setCount(false);
    }

    public void onIntervalAddClick() {
        setInterval(true);
    }

    public void onIntervalRemoveClick() {
        setInterval(false);
    }

    public void onTestBtnClick(View view) {
        onTestClick(view);
    }

    protected void onTestClick(View view) {
        if (mDriveOptionsGroup != null) {
            // The drive options are hidden first and shown again only for the drive buttons. Any
            // other click hides them, including the reminder button, which leaves mChoice
            // unchanged.
            mDriveOptionsGroup.setVisibility(View.GONE);
            switch (view.getId()) {

                case R.id.id_test_scenario_full:
                case R.id.id_test_scenario_full_without_reminder:
                    mChoice = "extra_full_test";
                    break;

                case R.id.id_test_scenario_speed:
                case R.id.id_test_scenario_speed_without_reminder:
                    mChoice = "extra_speed_test";
                    break;

                case R.id.id_test_scenario_drive:
                case R.id.id_test_scenario_drive_without_reminder:
                    mDriveOptionsGroup.setVisibility(View.VISIBLE);
                    mChoice = "extra_drive_test";
                    break;

                case R.id.id_test_reminder:
                    CustomDialogReminder customDialogReminder = new CustomDialogReminder();

                    if (getActivity() != null) {
                        customDialogReminder.show(getActivity().getSupportFragmentManager(), "CustomDialogReminder");
                    }

                    // Once the dialog reports back, the layout is chosen again from the new
                    // preference, and the buttons in that layout are checked again from mChoice.
                    customDialogReminder.setDialogListener(() -> {
                        showReminder();
                        selectTestTabByChoice();
                    });

                    break;
            }
        }

    }

    /**
     * Checks the matching button in both layouts; an unrecognised mChoice changes nothing.
     */
    private void selectTestTabByChoice() {
        switch (mChoice) {
            case "extra_full_test":
                mFullScenar.setChecked(true);
                mFullScenarWithoutReminder.setChecked(true);
                break;

            case "extra_speed_test":
                mSpeedScenar.setChecked(true);
                mSpeedScenarWithoutReminder.setChecked(true);
                break;

            case "extra_drive_test":
                mDriveScenar.setChecked(true);
                mDriveScenarWithoutReminder.setChecked(true);
                mDriveOptionsGroup.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onPickerClick(View view) {
        // Any view other than the duration and traffic fields opens the test-type picker.
        if (view.getId() == R.id.id_test_max_duraction_result_tv) {
            EventBus.getDefault().post(new ShowNumberPickerDialogEvent(mDurationArray, DialogIntDef.NUMBER_PICKER_DURATION));

        } else if (view.getId() == R.id.id_test_max_traffic_result_tv) {
            EventBus.getDefault().post(new ShowNumberPickerDialogEvent(mTrafficArray, DialogIntDef.NUMBER_PICKER_TRAFFIC));

        } else {
            EventBus.getDefault().post(new ShowNumberPickerDialogEvent(mTestTypeArray, DialogIntDef.NUMBER_PICKER_TEST_TYPE));

        }
    }

    @Subscribe
    public void onEventMainThread(UpdateNumberPickerUserChoiceEvent event) {
        // The picked position is stored as the index that onLaunchTestClick reads, and its label
        // is displayed. A missing view or an empty array leaves both unchanged.
        switch (event.mIntDef) {
            // duration picker
            case DialogIntDef.NUMBER_PICKER_DURATION:
                if (mDurationResultTv != null && mDurationArray != null && mDurationArray.length > 0) {
                    mCurrentDuration = event.mPickerChoice;
                    mDurationResultTv.setText(mDurationArray[event.mPickerChoice]);
                }
                break;

            // traffic picker
            case DialogIntDef.NUMBER_PICKER_TRAFFIC:
                if (mTrafficResultTv != null && mTrafficArray != null && mTrafficArray.length > 0) {
                    mCurrentTaffic = event.mPickerChoice;
                    mTrafficResultTv.setText(mTrafficArray[event.mPickerChoice]);
                }
                break;

            // test type picker
            case DialogIntDef.NUMBER_PICKER_TEST_TYPE:
                if (mTestTypeTv != null && mTestTypeArray != null && mTestTypeArray.length > 0) {
                    mCurrentTestType = event.mPickerChoice;
                    mTestTypeTv.setText(mTestTypeArray[event.mPickerChoice]);
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ShowNumberPickerDialogEvent event) {
        // Reset so that validating without moving the picker selects the first entry. This
        // fragment is passed in for both of its listener roles.
        mPickerResultPos = 0;
        NumberPickerDialog picker = NumberPickerDialog.newInstance(event.mArray, this, this, event.mIntDef);
        picker.showDialog(getActivity(), NumberPickerDialog.class.getCanonicalName());
    }

    @Override
    public void onCancelButtonClick(int intDef) {
    }

    @Override
    public void onValidButtonClick(int intDef) {
        // Posts the chosen position tagged with the picker kind, then sets the position to -1
        // until the next dialog resets it. Other intDef values post nothing.
        switch (intDef) {

            case DialogIntDef.NUMBER_PICKER_DURATION:
                EventBus.getDefault().post(new UpdateNumberPickerUserChoiceEvent(mPickerResultPos, DialogIntDef.NUMBER_PICKER_DURATION));
                mPickerResultPos = -1;
                break;

            case DialogIntDef.NUMBER_PICKER_TRAFFIC:
                EventBus.getDefault().post(new UpdateNumberPickerUserChoiceEvent(mPickerResultPos, DialogIntDef.NUMBER_PICKER_TRAFFIC));
                mPickerResultPos = -1;
                break;

            case DialogIntDef.NUMBER_PICKER_TEST_TYPE:
                EventBus.getDefault().post(new UpdateNumberPickerUserChoiceEvent(mPickerResultPos, DialogIntDef.NUMBER_PICKER_TEST_TYPE));
                mPickerResultPos = -1;
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int old, int newer) {
        // Converts the picker value to a zero-based position; for example, a value of 3 gives
        // position 2.
        mPickerResultPos = numberPicker.getValue() - 1;
    }

}
