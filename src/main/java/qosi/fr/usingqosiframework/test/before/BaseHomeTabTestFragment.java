/*
 * Inflates or reuses the pre-test layout, loads the option string arrays and the two test titles,
 * and turns the current selection into a LaunchTestActivityEvent posted on the EventBus when the
 * launch button is clicked. The selection is held in protected fields: mChoice and the mCurrent*
 * indexes. Subclasses change these fields, and onLaunchTestClick reads them. initDatas is the hook
 * for subclasses, and it is called once the resources are loaded.
 */
package qosi.fr.usingqosiframework.test.before;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.manager.DataManager;
import qosi.fr.usingqosiframework.data.model.test.DriveTestOptions;
import qosi.fr.usingqosiframework.data.model.test.LaunchTestActivityEvent;

public class BaseHomeTabTestFragment extends Fragment {

    public String[] mTestTypeArray, mCountTestArr, mIntervalTestArr, mDurationArray, mTrafficArray;

    public String fullTestTitle;

    public String speedTestTitle;

    public ImageButton mLaunchTestBtn;


    /**
     * mChoice holds one of the extra_* scenario keys compared in onLaunchTestClick, and each
     * mCurrent* field is an index into its matching array. So count and interval start at their
     * second entry, and the others start at their first.
     */
    protected String mChoice = "extra_full_test";
    protected int mCurrentCount = 1;
    protected int mCurrentInterval = 1;
    protected int mCurrentDuration = 0;
    protected int mCurrentTaffic = 0;
    protected int mCurrentTestType = 0;
    protected Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so these selection fields keep
        // their values.
        setRetainInstance(true);
        mContext = getContext();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PreTestViewHandler viewHandler = new PreTestViewHandlerImpl();
        View view ;
        // A view that already exists is reused instead of being inflated again.
        if (getView() != null) {
            view = getView();
        } else {
            view = viewHandler.createView(getContext(), container);
        }

        mLaunchTestBtn = view.findViewById(R.id.id_launch_test_btn);

        mCountTestArr = getResources().getStringArray(R.array.test_count);
        mIntervalTestArr = getResources().getStringArray(R.array.test_interval);
        mDurationArray = getResources().getStringArray(R.array.max_duration_str);
        mTrafficArray = getResources().getStringArray(R.array.max_traffic_str);
        fullTestTitle = getResources().getString(R.string.button_test_full);
        speedTestTitle = getResources().getString(R.string.button_test_speed);
        // The order matters: index 0 is the full test and index 1 is the speed test, and
        // onLaunchTestClick relies on this when it maps mCurrentTestType.
        mTestTypeArray = new String[]{fullTestTitle, speedTestTitle};

        // button event
        mLaunchTestBtn.setOnClickListener(v -> {
            onLaunchTestBtnClick();
        });
        // Runs after every array is loaded, so overrides can index them. It also runs before a
        // subclass's own onCreateView goes on to bind its views.
        initDatas();
        return view;
    }

    protected void initDatas() {
    }

    public void onLaunchTestBtnClick() {
        onLaunchTestClick();
    }

    protected void onLaunchTestClick() {
        if (mChoice.equalsIgnoreCase("extra_drive_test")) {
            // If any option array is missing or empty, nothing is posted and the click has no
            // effect.
            if (mCountTestArr != null && mCountTestArr.length > 0 && mIntervalTestArr != null && mIntervalTestArr.length > 0
                    && mDurationArray != null && mDurationArray.length > 0 && mTrafficArray != null && mTrafficArray.length > 0) {

                // an infinite count is sent as Integer.MAX_VALUE
                int count = Integer.parseInt(mCountTestArr[mCurrentCount].equals("\u221e") ? String.valueOf(Integer.MAX_VALUE) : mCountTestArr[mCurrentCount]);
                int intervalSec = DataManager.getInstance().getValueInSec(mIntervalTestArr[mCurrentInterval]);
                int durationSec = DataManager.getInstance().getTimeFromValue(mDurationArray[mCurrentDuration]);
                int maxMo = DataManager.getInstance().getMoFromValue(mTrafficArray[mCurrentTaffic]);
                DriveTestOptions testOptions = new DriveTestOptions(count, intervalSec, durationSec, maxMo);
                // Any test type other than index 0 selects the speed sub-test.
                String testSubChoice = mCurrentTestType != 0 ? "extra_speed_test" : "extra_full_test";

                EventBus.getDefault().post(new LaunchTestActivityEvent(mChoice, testSubChoice, testOptions));
            }

        } else if (mChoice.equalsIgnoreCase("extra_full_test")) {
            // The full test and any other choice post the same event with no drive options.
            EventBus.getDefault().post(new LaunchTestActivityEvent(mChoice, null));
        } else {
            EventBus.getDefault().post(new LaunchTestActivityEvent(mChoice, null));
        }
    }

}
