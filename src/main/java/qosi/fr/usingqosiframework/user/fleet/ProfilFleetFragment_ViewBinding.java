/*
 * Binds the fleet form's name and secret inputs into a ProfilFleetFragment, routes clicks on the
 * validate button to onValidBtnClick, and loads the two matching error messages from resources.
 * unbind may be called only once. It nulls the four view fields and removes the button listener,
 * and leaves the strings set.
 */
package qosi.fr.usingqosiframework.user.fleet;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import qosi.fr.usingqosiframework.R;

public class ProfilFleetFragment_ViewBinding implements Unbinder {
  private ProfilFleetFragment target;

  /**
   * The validate button is kept only so its listener can be removed. The fragment gets no field
   * for it.
   */
  private View view7f0a0134;

  public ProfilFleetFragment_ViewBinding(final ProfilFleetFragment target, View source) {
    this.target = target;

    target.mNameInput = Utils.findRequiredViewAsType(source, R.id.id_fleet_name_input_layout, "field 'mNameInput'", TextInputLayout.class);
    target.mNameEdt = Utils.findRequiredViewAsType(source, R.id.id_fleet_name_input_edit, "field 'mNameEdt'", TextInputEditText.class);
    target.mSecretInput = Utils.findRequiredViewAsType(source, R.id.id_fleet_secret_input_layout, "field 'mSecretInput'", TextInputLayout.class);
    target.mSecretEdt = Utils.findRequiredViewAsType(source, R.id.id_fleet_secret_input_edit, "field 'mSecretEdt'", TextInputEditText.class);
    view7f0a0134 = Utils.findRequiredView(source, R.id.id_fleet_valid_btn, "method 'onValidBtnClick'");
    // The debouncing listener ignores taps that arrive before the previous tap's debounce resets,
    // so a quick double tap does not call onValidBtnClick twice.
    view7f0a0134.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidBtnClick();
      }
    });

    Resources res = source.getContext().getResources();
    target.mErrNameStr = res.getString(R.string.error_label_fleet_name);
    target.mErrSecretStr = res.getString(R.string.error_label_fleet_secret);
  }

  @Override
  public void unbind() {
    ProfilFleetFragment target = this.target;
    // A second call throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameInput = null;
    target.mNameEdt = null;
    target.mSecretInput = null;
    target.mSecretEdt = null;

    view7f0a0134.setOnClickListener(null);
    view7f0a0134 = null;
  }
}
