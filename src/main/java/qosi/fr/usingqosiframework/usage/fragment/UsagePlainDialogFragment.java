/*
 * Full screen dialog that asks for the usage location, with four buttons built from argument
 * arrays and an option that records no choice. Its title depends on whether the network family
 * argument is cellular. A text line shows the current technology from SystemMetricHelper. Every
 * exit goes through onDismiss, which reports the stored choice, or unspecified, to the listener
 * given by setmUsageListener.
 */
package qosi.fr.usingqosiframework.usage.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.dialog.baseDialog.BaseDialogFragment;
import qosi.fr.usingqosiframework.usage.UsageListener;
import qosi.fr.usingqosiframework.usage.UsageUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSNetworkFamily;

public class UsagePlainDialogFragment extends BaseDialogFragment {

    protected static final String EXTRA_SERIALIZABLE = "extra_serializable";
    protected static final String EXTRA_INT_ARRAY = "extra_int_array";
    protected static final String EXTRA_STRING_ARRAY = "extra_string_array";

    protected UsageListener mUsageListener;
    protected LocationType mUsage = null;
    /**
     * This default is used only when no arguments are set; onCreate replaces it with the argument
     * value, which isCellularTechno later switches on, so newInstance needs a non-null family.
     */
    protected QSNetworkFamily mTechno = QSNetworkFamily.unknownFamily;
    protected int[] mDrawables = null;
    protected String[] mStrings = null;

    TextView mTitleTv;
    TextView mTechnoTv;

    List<Button> buttonList;

    public void setmUsageListener(UsageListener listener) {
        mUsageListener = listener;
    }

    /**
     * The family is stored as a Serializable and the arrays as bundle arrays, so all three survive
     * recreation, unlike the listener.
     */
    public static UsagePlainDialogFragment newInstance(QSNetworkFamily techno, int[] g_drawables, String[] g_strings) {
        UsagePlainDialogFragment fragment = new UsagePlainDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable(EXTRA_SERIALIZABLE, techno);
        b.putIntArray(EXTRA_INT_ARRAY, g_drawables);
        b.putStringArray(EXTRA_STRING_ARRAY, g_strings);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onResume() {
        // Stretches the dialog window to full screen each time the fragment resumes; the null
        // checks cover the case where no dialog or window exists yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTechno = (QSNetworkFamily) getArguments().getSerializable(EXTRA_SERIALIZABLE);
            mDrawables = getArguments().getIntArray(EXTRA_INT_ARRAY);
            mStrings = getArguments().getStringArray(EXTRA_STRING_ARRAY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.usage_plain_dialog_fragment_test_scenario, container, false);

        buttonList = new ArrayList<>();
        buttonList.add(contentView.findViewById(R.id.test_bottom_sheet_1));
        buttonList.add(contentView.findViewById(R.id.test_bottom_sheet_2));
        buttonList.add(contentView.findViewById(R.id.test_bottom_sheet_3));
        buttonList.add(contentView.findViewById(R.id.test_bottom_sheet_4));

        mTitleTv = contentView.findViewById(R.id.id_title_tv);
        mTechnoTv = contentView.findViewById(R.id.id_techno_tv);

        // The don't know option ends the dialog with unspecified as the explicit choice.
        contentView.findViewById(R.id.id_dunno_tv).setOnClickListener(view -> closeDialog());

        for(Button button: buttonList) {
            button.setOnClickListener(this::getUsageOnClick);
        }

        String title;
        // For example, a 4G family gives the where are you title, while any non-cellular family
        // gives the connection technology title.
        if(UsageUtil.isCellularTechno(mTechno)) {
            title = getResources().getString(R.string.test_bottom_sheet_where_are_you);
        }
        else {
            title = getResources().getString(R.string.test_bottom_sheet_techno_connection);
        }

        mTitleTv.setText(title);

        // Read from the helper, independently of the family argument.
        String techno = SystemMetricHelper.getNetWorkTechnoString();
        mTechnoTv.setText(techno);

        // Same four-entry check as the bottom sheet; on failure the dialog closes and reports
        // unspecified.
        if(mDrawables == null || mDrawables.length!=4 || mStrings == null || mStrings.length!=4) {
            dismiss();
        }
        else {

            for(int i = 0; i < buttonList.size(); i++) {
                Drawable buttonDrawable = UiUtil.getDrawable(getContext(), mDrawables[i]);
                // Here the icon sits below the label and is not tinted; only the text takes the
                // main color.
                buttonList.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, null, buttonDrawable);
                buttonList.get(i).setTag(UiUtil.getLocationType(mDrawables[i]));
                buttonList.get(i).setText(mStrings[i]);
                buttonList.get(i).setTextColor(UiUtil.getColor(getContext(), R.color.main_color));
            }
        }

        return  contentView;
    }

    public void getUsageOnClick(View v){
        // The tag was set in onCreateView from the icon id.
        mUsage = (LocationType) v.getTag();
        dismiss();
    }

    public void closeDialog() {
        // Setting unspecified explicitly gives the same result as the null fallback in onDismiss.
        mUsage = LocationType.unspecified;
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null here means the dialog closed without any button or the don't know option being
        // used.
        if(mUsage == null) {
            mUsage = LocationType.unspecified;
        }
        // the listener is not restored when the fragment is recreated
        if(mUsageListener!=null) {
            mUsageListener.chosenUsage(mUsage);
        }
        super.onDismiss(dialog);
    }
}
