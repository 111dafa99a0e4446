package com.pelrolor.user.account.scene;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrolor.R;
import com.pelrolor.ui.component.FocusAwareEditText;
import com.pelrolor.user.account.AccountActivity;
import com.pelrolor.util.Scene;

public class FleetAddScene extends Scene<AccountActivity> {

    @BindView(R.id.fleet_name)     FocusAwareEditText name;
    @BindView(R.id.fleet_password) FocusAwareEditText code;

    public FleetAddScene(AccountActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ButterKnife.bind(this, activity);
    }

    @OnClick(R.id.validate_button) void validate() {
        boolean invalid = isFieldEmpty(name);
        // This short-circuits: once name is empty, code is not checked and shows no error.
        invalid = invalid || isFieldEmpty(code);
        
        if (!invalid) {
            // Reached only when both fields hold at least one character.
            activity.addFleet(name.getText().toString(), code.getText().toString());
        }
    }

    /**
     * Check if field is empty or not.
     * 
     * In case of error, modify the field with error message
     * 
     * @param field the field to check
     * @return true if the field is empty, false otherwise
     */
    public boolean isFieldEmpty(FocusAwareEditText field) {
        // Only the length is checked, so a field of spaces counts as filled.
        boolean hasError = field.length() <= 0;
        
        if (hasError) {
            field.setError(activity.getString(R.string.error_required_field));
        }
        
        return hasError;
    }

    /**
     * Nothing is saved; the typed name and code are not restored by the scene.
     */
    @Override
    public Bundle onSaveInstanceState() {
        return null;
    }
}
