/*
 * Wires the disclaimer dialog's views to its fields and handlers. The constructor looks up two
 * text fields and four controls, all of them required. Taps on the OK and cancel buttons go to
 * onOkBtnClick and onCancelBtnClick. Check changes on the term and policy checkboxes are passed,
 * with the new state, to the matching handlers. The four controls are kept in fields so that
 * unbind can detach every listener and drop every reference. Unbind may run only once: a second
 * call throws.
 */
package qosi.fr.usingqosiframework.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class DisclaimerDialog_ViewBinding implements Unbinder {
    private DisclaimerDialog target;

    /**
     * Kept only so that unbind can remove the listeners; the dialog does not see these four
     * references.
     */
    private View okButtonView;
    private View termCheckBoxView;
    private View policyCheckBoxView;
    private View cancelButtonView;

    public DisclaimerDialog_ViewBinding(DisclaimerDialog target, View source){
        this.target = target;
        target.mTermEdt = Utils.findRequiredViewAsType(source, R.id.id_disclaimer_term_text, "field 'mTermEdt'", EditText.class);
        target.mPolicyEdt = Utils.findRequiredViewAsType(source, R.id.id_disclaimer_policy_text, "field 'mPolicyEdt'", EditText.class);

        View temp;
        // One lookup serves both the mOkBtn field and the click handler. The description string
        // names both, so a failure message points at each use.
        okButtonView = temp = Utils.findRequiredView(source, R.id.id_disclaimer_ok_button, "field 'mOkBtn' and method 'onOkBtnClick'");
        target.mOkBtn = Utils.castView(temp, R.id.id_disclaimer_ok_button, "field 'mOkBtn'", Button.class);
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap does not call onOkBtnClick twice.
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onOkBtnClick();
            }
        });
        // The view is cast to CompoundButton without a type check, so this id must belong to a
        // checkable widget or binding fails with a ClassCastException.
        termCheckBoxView = temp = Utils.findRequiredView(source, R.id.id_disclaimer_term_checkbox, "method 'onTermCheckBoxClick'");
        ((CompoundButton) temp).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                target.onTermCheckBoxClick(compoundButton, isChecked);
            }
        });
        policyCheckBoxView = temp = Utils.findRequiredView(source, R.id.id_disclaimer_policy_checkbox, "method 'onPolicyCheckBoxClick'");
        ((CompoundButton) temp).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                target.onPolicyCheckBoxClick(compoundButton, isChecked);
            }
        });
        cancelButtonView = temp = Utils.findRequiredView(source, R.id.id_disclaimer_cancel_button, "method 'onCancelBtnClick'");
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before this.target is nulled, so the dialog's fields can
        // still be cleared while a repeated call is caught by the check.
        DisclaimerDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTermEdt = null;
        target.mPolicyEdt = null;

        target.mOkBtn = null;
        // Detaching listeners breaks the view-to-dialog references held by the anonymous listener
        // classes. Otherwise a view that outlives the dialog would keep it reachable.
        okButtonView.setOnClickListener(null);
        okButtonView = null;

        ((CompoundButton) termCheckBoxView).setOnCheckedChangeListener(null);
        termCheckBoxView = null;
        ((CompoundButton) policyCheckBoxView).setOnCheckedChangeListener(null);
        policyCheckBoxView = null;

        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
