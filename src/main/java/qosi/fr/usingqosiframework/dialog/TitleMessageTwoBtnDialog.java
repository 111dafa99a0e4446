/*
 * Dialog with a title, a message and one or two buttons. newInstance puts the texts and an int
 * code into the arguments bundle and keeps the listener on the instance. onCreateView fills the
 * views from the bundle; an empty validate text hides the validate button and leaves only the
 * cancel/neutral one. Each click passes the int code to the listener, if one is set, as a cancel
 * or validate event, then dismisses the dialog.
 */
package qosi.fr.usingqosiframework.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.dialog.baseDialog.BaseDialogFragment;
import qosi.fr.usingqosiframework.dialog.iinterface.TwoButtonDialogListener;

public class TitleMessageTwoBtnDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_OK = "extra_btn_ok";
    private static final String EXTRA_CANCEL = "extra_btn_cancel";
    private static final String EXTRA_INT_DEF = "extra_int_def";

    TextView mTitleTv;
    TextView mMessageTv;
    Button mValidBtn;
    Button mCancelOrNeutralBtn;
    private TwoButtonDialogListener mListener;
    private int mIntDef;

    public static TitleMessageTwoBtnDialog newInstance( String title, String message, String btnValidText, String btnCancelText, TwoButtonDialogListener navigationListener,int intDef) {
        TitleMessageTwoBtnDialog dialog = new TitleMessageTwoBtnDialog();
        Bundle args = new Bundle();

        // The title and validate text are stored only when non-empty. An absent key later reads as
        // null, which leaves the title view as inflated and hides the validate button.
        if (!TextUtils.isEmpty(title)) {
            args.putString(EXTRA_TITLE, title);
        }

        // The message and cancel text are stored even when null or empty. A null cancel text
        // therefore gives the cancel button an empty label.
        args.putString(EXTRA_MESSAGE, message);

        if (!TextUtils.isEmpty(btnValidText)) {
            args.putString(EXTRA_OK, btnValidText);
        }
        args.putString(EXTRA_CANCEL, btnCancelText);
        args.putInt(EXTRA_INT_DEF, intDef);
        dialog.setArguments(args);
        // The listener lives on this instance and not in the bundle, so a dialog recreated by the
        // framework has a null listener; onClick checks for this case.
        dialog.mListener = navigationListener;
        dialog.mIntDef = intDef;
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialogfragment_title_msg_two_btn, container, false);
        mTitleTv = rootView.findViewById(R.id.id_dialogfrg_two_btn_title);
        mMessageTv = rootView.findViewById(R.id.id_dialogfrg_two_btn_message);
        mValidBtn = rootView.findViewById(R.id.id_dialogfrg_two_btn_valid_btn);
        mCancelOrNeutralBtn = rootView.findViewById(R.id.id_dialogfrg_two_btn_cancel_btn);

        if (getArguments() != null) {
            String title = getArguments().getString(EXTRA_TITLE);
            String message = getArguments().getString(EXTRA_MESSAGE);
            String btnValidText = getArguments().getString(EXTRA_OK);
            String btnCancelText = getArguments().getString(EXTRA_CANCEL);
            // getInt returns 0 when the key is missing, but newInstance always writes it.
            mIntDef = getArguments().getInt(EXTRA_INT_DEF);

            if (!TextUtils.isEmpty(title)) {
                mTitleTv.setText(title);
            }

            if (!TextUtils.isEmpty(message)) {
                mMessageTv.setText(message);
            }

            // Valid Button : if there is a string extra, make it visible
            if (!TextUtils.isEmpty(btnValidText)) {
                mValidBtn.setVisibility(View.VISIBLE);
                mValidBtn.setText(btnValidText);
                mValidBtn.setOnClickListener(this);
                // Cancel Button
                mCancelOrNeutralBtn.setText(btnCancelText);
                mCancelOrNeutralBtn.setOnClickListener(this);
            } else {
                // With no validate text only the cancel button remains, and it still gets its text
                // and this click listener.
                mValidBtn.setVisibility(View.GONE);
                mCancelOrNeutralBtn.setText(btnCancelText);
                mCancelOrNeutralBtn.setOnClickListener(this);
            }
        } else {
            // Without arguments the dialog dismisses itself at once.
            dismiss();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_dialogfrg_two_btn_cancel_btn:
                // With a null listener, a click only dismisses the dialog.
                if (mListener != null) {
                    mListener.onCancelButtonClick(mIntDef);
                }
                break;
            case R.id.id_dialogfrg_two_btn_valid_btn:
                if (mListener != null) {
                    mListener.onValidButtonClick(mIntDef);
                }
                break;
        }
        dismiss();
    }
}
