/*
 * Binds the number-picker dialog. It looks up a required image view and a NumberPicker, and routes
 * taps on the cancel and validate buttons to the single onClick(View) handler. The handler
 * receives the tapped view and must tell the two buttons apart itself, for example by its id.
 * Unbind clears both fields and removes the two listeners. Calling unbind a second time throws.
 */
package qosi.fr.usingqosiframework.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class NumberPickerDialog_ViewBinding implements Unbinder {
    private NumberPickerDialog target;

    private View cancelButtonView;
    private View validButtonView;

    public NumberPickerDialog_ViewBinding(NumberPickerDialog target, View source) {
        this.target = target;

        target.mFakeDisclusureUp = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_numberpicker_disclosure_up, "field 'mFakeDisclusureUp'", ImageView.class);
        target.mNumberPicker = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_numberpicker_np, "field 'mNumberPicker'", NumberPicker.class);

        View temp;

        // Only the listener needs this view, so it is stored here, for unbind to detach, rather
        // than on the dialog.
        cancelButtonView = temp = Utils.findRequiredView(source, R.id.id_dialogfrg_numberpicker_cancel_btn, "method 'onClick'");
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both buttons forward the clicked view to the same onClick handler, which is why
                // the view is passed on rather than a separate method being called.
                target.onClick(clickedView);
            }
        });

        validButtonView = temp = Utils.findRequiredView(source, R.id.id_dialogfrg_numberpicker_valid_btn, "method 'onClick'");
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        NumberPickerDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeDisclusureUp = null;
        target.mNumberPicker = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        validButtonView.setOnClickListener(null);
        validButtonView = null;
    }
}
