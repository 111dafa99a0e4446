/*
 * Bottom sheet offering four usage buttons, built from icon ids and labels passed as fragment
 * arguments. Clicking a button stores the LocationType held in its tag and dismisses the sheet.
 * onDismiss then reports that choice, or unspecified when none was made, to the listener set
 * through setmUsageListener.
 */
package qosi.fr.usingqosiframework.usage.bottomSheet;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.usage.UsageListener;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.TestModule.Model.LocationType;

public class UsageBottomSheetFragment extends BottomSheetDialogFragment {

    protected static final String EXTRA_INT_ARRAY = "extra_int_array";
    protected static final String EXTRA_STRING_ARRAY = "extra_string_array";

    /**
     * Held only in memory, not in the arguments, so after the fragment is recreated it is null and
     * no choice is reported.
     */
    private UsageListener mUsageListener;
    private LocationType mUsage = null;

    protected int[] mDrawables = null;
    protected String[] mStrings = null;
    List<Button> buttonList;

    public void setmUsageListener(UsageListener listener) {
        mUsageListener = listener;
    }

    /**
     * The arrays travel in the arguments bundle so they survive recreation; onCreate reads them
     * back.
     */
    public static UsageBottomSheetFragment newInstance(int[] g_drawables, String[] g_strings) {
        UsageBottomSheetFragment fragment = new UsageBottomSheetFragment();
        Bundle b = new Bundle();
        b.putIntArray(EXTRA_INT_ARRAY, g_drawables);
        b.putStringArray(EXTRA_STRING_ARRAY, g_strings);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDrawables = getArguments().getIntArray(EXTRA_INT_ARRAY);
            mStrings = getArguments().getStringArray(EXTRA_STRING_ARRAY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.usage_bottom_sheet_test_scenario, container, false);

        buttonList = new ArrayList<>();
        buttonList.add(contentView.findViewById(R.id.test_bottom_sheet_1));
        buttonList.add(contentView.findViewById(R.id.test_bottom_sheet_2));
        buttonList.add(contentView.findViewById(R.id.test_bottom_sheet_3));
        buttonList.add(contentView.findViewById(R.id.test_bottom_sheet_4));

        // Anything other than exactly four icons and four labels closes the sheet at once, and the
        // listener then receives unspecified; the buttons still get click listeners below.
        if(mDrawables == null || mDrawables.length!=4 || mStrings == null || mStrings.length!=4) {
            dismiss();
        }
        else {

            for(int i = 0; i < buttonList.size(); i++) {

                Drawable buttonDrawable = UiUtil.getDrawable(getContext(), mDrawables[i]);
                // SRC_IN keeps the icon's shape but paints it entirely in the main color.
                buttonDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.main_color), PorterDuff.Mode.SRC_IN));
                buttonList.get(i).setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable, null, null);
                // The tag carries the LocationType derived from the icon id, which the click
                // handler reads back.
                buttonList.get(i).setTag(UiUtil.getLocationType(mDrawables[i]));
                buttonList.get(i).setText(mStrings[i]);

            }
        }

        for(Button button: buttonList) {
            button.setOnClickListener(this::getUsageOnClick);
        }

        return  contentView;
    }

    public void getUsageOnClick(View v){
        mUsage = (LocationType) v.getTag();
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Covers every dismissal without a button click, such as closing the sheet directly or the
        // length check in onCreateView.
        if(mUsage == null) {
            mUsage = LocationType.unspecified;
        }
        if(mUsageListener!=null) {
            mUsageListener.chosenUsage(mUsage);
        }
        super.onDismiss(dialog);
    }
}
