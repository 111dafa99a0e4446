/*
 * Shows a fleet name and secret form and copies each edit into the shared fleet user held by the
 * DataManager singleton, so that model always carries the current field text. Validation runs from
 * the button or the keyboard's done action on the secret field, and it checks that shared model
 * rather than the views. A valid form shows a toast; otherwise error messages are set on the input
 * layouts. onCreateView must run first, because the listeners and error display use the views and
 * strings it looks up.
 */
package qosi.fr.usingqosiframework.user.fleet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.manager.DataManager;
import qosi.fr.usingqosiframework.data.model.FleetUser;
import qosi.fr.usingqosiframework.ui.component.TextWatcherAdapter;
import qosi.fr.usingqosiframework.util.StringUtil;

public class ProfilFleetFragment extends Fragment {

    // region --Member properties

    TextInputEditText mNameEdt;
    TextInputLayout mNameInput;
    TextInputEditText mSecretEdt;
    TextInputLayout mSecretInput;
    /**
     * Loaded from resources in onCreateView; null before it runs.
     */
    protected String mErrNameStr, mErrSecretStr;

    // endregion

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View viewRoot = inflater.inflate(R.layout.fragment_profil_tab_fleet, container, false);

        mNameInput = viewRoot.findViewById(R.id.id_fleet_name_input_layout);
        mNameEdt = viewRoot.findViewById(R.id.id_fleet_name_input_edit);
        mSecretInput = viewRoot.findViewById(R.id.id_fleet_secret_input_layout);
        mSecretEdt = viewRoot.findViewById(R.id.id_fleet_secret_input_edit);

        mErrNameStr = getResources().getString(R.string.error_label_fleet_name);
        mErrSecretStr = getResources().getString(R.string.error_label_fleet_secret);

        viewRoot.findViewById(R.id.id_fleet_valid_btn).setOnClickListener(view -> validateForm());

        // Must come after the findViewById calls, because it registers listeners on the edit
        // fields.
        initDatas();

        return viewRoot;
    }

    private void initDatas() {
        mNameEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, so after each keystroke the model's name equals the field
                // text.
                DataManager.getInstance().getFleetUSer().setmName(mNameEdt.getText().toString());
            }
        });

        mSecretEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // The visibility toggle is offered only while the secret has text; clearing the
                // field to length 0 hides it.
                mSecretInput.setPasswordVisibilityToggleEnabled(s.length() > 0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DataManager.getInstance().getFleetUSer().setmPassword(mSecretEdt.getText().toString());
            }
        });

        mSecretEdt.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) validateForm();
            // Returning false leaves the action unconsumed, so the system's default handling still
            // runs after validation.
            return false;
        });
    }

    void onValidBtnClick() {
        validateForm();
    }

    private void validateForm() {
        // The whole form's validity is decided here; setErrorField then rechecks each field on its
        // own to choose which errors to show.
        boolean isFormValid = StringUtil.isFleetUserFormValid(DataManager.getInstance().getFleetUSer());
        if (isFormValid)
            Toast.makeText(getContext(), "fleet form ok", Toast.LENGTH_SHORT).show();
        else setErrorField(DataManager.getInstance().getFleetUSer());
    }

    private void setErrorField(FleetUser fleetUser) {
        // Null or empty counts as invalid; whitespace-only text passes this check.
        boolean isNameValid = !TextUtils.isEmpty(fleetUser.getmName());
        mNameInput.setErrorEnabled(!isNameValid);
        mNameInput.setError(isNameValid ? null : mErrNameStr);
        boolean isPwdValid = StringUtil.isValidPAssword(fleetUser.getmPassword());
        if (isPwdValid) {
            // Only disables the error state here, while the name field also clears its text
            // through setError(null).
            mSecretInput.setErrorEnabled(false);
            return;
        }
        mSecretInput.setErrorEnabled(true);
        mSecretInput.setError(mErrSecretStr);
    }
}
