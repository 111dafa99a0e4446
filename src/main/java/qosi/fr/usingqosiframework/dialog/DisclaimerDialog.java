/*
 * Modal dialog that shows term and policy texts loaded from assets and asks the user to accept
 * them. Each checkbox listener stores its own flag, then enables OK when both flags are true and
 * disables it otherwise. OK saves acceptance in shared preferences and closes the dialog. Cancel
 * finishes the host activity or, with no activity, ends the process.
 */
package qosi.fr.usingqosiframework.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.about.StringFromAssetsViewModel;
import qosi.fr.usingqosiframework.dialog.baseDialog.BaseDialogFragment;
import qosi.fr.usingqosiframework.util.SharedPreferencesUtil;

public class DisclaimerDialog extends BaseDialogFragment {

    EditText mTermEdt;
    EditText mPolicyEdt;
    Button mOkBtn;
    /**
     * Both flags start false. Each listener reads the other flag, so ticking term and then policy
     * enables OK only on the second tick, and unticking either one disables it again.
     */
    private boolean isDisclaimerTermChecked = false;
    private boolean isDisclaimerPolicyChecked = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialogfragment_disclaimer_popup, container, false);
        mTermEdt = rootView.findViewById(R.id.id_disclaimer_term_text);
        mPolicyEdt = rootView.findViewById(R.id.id_disclaimer_policy_text);

        mOkBtn = rootView.findViewById(R.id.id_disclaimer_ok_button);
        mOkBtn.setOnClickListener(view -> onOkBtnClick());

        rootView.findViewById(R.id.id_disclaimer_cancel_button).setOnClickListener(view -> onCancelBtnClick());

        ((CheckBox) rootView.findViewById(R.id.id_disclaimer_term_checkbox)).setOnCheckedChangeListener(this::onTermCheckBoxClick);
        ((CheckBox) rootView.findViewById(R.id.id_disclaimer_policy_checkbox)).setOnCheckedChangeListener(this::onPolicyCheckBoxClick);

        // The ViewModel is scoped to this fragment, so the loaded strings belong to this dialog
        // rather than to the activity.
        StringFromAssetsViewModel viewModel = ViewModelProviders.of(this).get(StringFromAssetsViewModel.class);
        // use mutable live data to load Strings from assets file
        // assign Strings to corresponding TextView
        viewModel.getStringsMutableLiveData(getContext()).observe(this, list -> {
            // The observer ignores its list argument and reads index 0 as the term text and index
            // 1 as the policy text through the ViewModel.
            mTermEdt.setText(viewModel.getString(0), TextView.BufferType.NORMAL);
            mPolicyEdt.setText(viewModel.getString(1), TextView.BufferType.NORMAL);
        });

        // The back button and outside taps cannot dismiss the dialog, so the user must press OK or
        // Cancel.
        setCancelable(false);
        return rootView;
    }

    public void onOkBtnClick() {
        // The "sprefs_disclaimer" key is set to true before dismissing; this is the only place
        // where acceptance is recorded.
        SharedPreferencesUtil.saveValueToPreferences(getActivity(), "sprefs_disclaimer", true);
        dismiss();
    }

    public void onCancelBtnClick() {
        if (getActivity() != null) {
            getActivity().finish();
        } else {
            // With no attached activity there is nothing to finish, so the process is killed and
            // the VM exits with status 1.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    public void onTermCheckBoxClick(CompoundButton buttonView, boolean isChecked) {
        isDisclaimerTermChecked = isChecked;
        if (isChecked && isDisclaimerPolicyChecked) {
            mOkBtn.setEnabled(true);
        } else {
            mOkBtn.setEnabled(false);
        }
    }

    public void onPolicyCheckBoxClick(CompoundButton buttonView, boolean isChecked) {
        isDisclaimerPolicyChecked = isChecked;
        if (isDisclaimerTermChecked && isChecked) {
            mOkBtn.setEnabled(true);
        } else {
            mOkBtn.setEnabled(false);
        }
    }
}
