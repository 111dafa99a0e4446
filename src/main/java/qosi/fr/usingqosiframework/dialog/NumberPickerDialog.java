/*
 * Dialog showing a NumberPicker over a list of labels and reporting the outcome through two
 * listeners. newInstance puts the labels and the int code into the arguments bundle. Both
 * listeners are kept in static fields, so every instance shares them and the most recent
 * newInstance call wins. On validate, the value-change listener receives the current value before
 * onValidButtonClick runs. Either button then dismisses the dialog.
 */
package qosi.fr.usingqosiframework.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.dialog.baseDialog.BaseDialogFragment;
import qosi.fr.usingqosiframework.dialog.iinterface.TwoButtonDialogListener;

public class NumberPickerDialog extends BaseDialogFragment {

    private static final String EXTRA_VALUES = "extra_values";
    private static final String EXTRA_INT_DEF = "extra_int_def";
    ImageView mFakeDisclusureUp;
    NumberPicker mNumberPicker;
    private static TwoButtonDialogListener mListener;
    private static NumberPicker.OnValueChangeListener onValueChangeListener;
    private int mIntDef;

    public static NumberPickerDialog newInstance(String[] numberPickerValues, TwoButtonDialogListener listener, NumberPicker.OnValueChangeListener valueChangeListener, int intDef) {
        NumberPickerDialog dialog = new NumberPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArray(EXTRA_VALUES, numberPickerValues);
        bundle.putInt(EXTRA_INT_DEF, intDef);
        dialog.setArguments(bundle);
        mListener = listener;
        onValueChangeListener = valueChangeListener;
        // The code is also set directly on the field. onCreateView later prefers the bundle copy
        // and falls back to this field only if the key is absent.
        dialog.mIntDef = intDef;
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialogfragment_numberpicker, container, false);
        mFakeDisclusureUp = rootView.findViewById(R.id.id_dialogfrg_numberpicker_disclosure_up);
        mNumberPicker = rootView.findViewById(R.id.id_dialogfrg_numberpicker_np);
        mNumberPicker.setOnValueChangedListener(onValueChangeListener);
        rootView.findViewById(R.id.id_dialogfrg_numberpicker_cancel_btn).setOnClickListener(this::onClick);
        rootView.findViewById(R.id.id_dialogfrg_numberpicker_valid_btn).setOnClickListener(this::onClick);

        // Turns the mFakeDisclusureUp image upside down.
        mFakeDisclusureUp.setRotation(180);

        if (getArguments() != null) {
            mIntDef = getArguments().getInt(EXTRA_INT_DEF, mIntDef);
            String[] getNumberPickerValues = getArguments().getStringArray(EXTRA_VALUES);
            mNumberPicker.setDisplayedValues(getNumberPickerValues);
            // Values run from 1 to n, so value k shows label k-1. With three labels, min is 1 and
            // max is 3, and value 2 shows the second label.
            mNumberPicker.setMinValue(1);
            mNumberPicker.setMaxValue(getNumberPickerValues.length);
        } else {
            // Without arguments the dialog closes itself, although the inflated view is still
            // returned.
            dismiss();
        }

        return rootView;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_dialogfrg_numberpicker_cancel_btn:
                mListener.onCancelButtonClick(mIntDef);
                break;
            case R.id.id_dialogfrg_numberpicker_valid_btn:
                // The current value is passed as both old and new, so the listener gets the final
                // choice even if the user never scrolled.
                onValueChangeListener.onValueChange(mNumberPicker, mNumberPicker.getValue(), mNumberPicker.getValue());
                mListener.onValidButtonClick(mIntDef);
                break;
        }
        dismiss();
    }
}
