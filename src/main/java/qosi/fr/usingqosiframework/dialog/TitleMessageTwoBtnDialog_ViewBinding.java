/*
 * Binds four required views of the two-button dialog, a title, a message and two buttons, to its
 * fields. Unbind nulls them. No listeners are attached here, so any button behaviour must be set
 * up by the dialog itself. Calling unbind a second time throws because the target has already been
 * cleared.
 */
package qosi.fr.usingqosiframework.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class TitleMessageTwoBtnDialog_ViewBinding implements Unbinder {
    private TitleMessageTwoBtnDialog target;

    public TitleMessageTwoBtnDialog_ViewBinding(TitleMessageTwoBtnDialog target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_two_btn_title, "field 'mTitleTv'", TextView.class);
        target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_two_btn_message, "field 'mMessageTv'", TextView.class);
        target.mValidBtn = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_two_btn_valid_btn, "field 'mValidBtn'", Button.class);
        target.mCancelOrNeutralBtn = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_two_btn_cancel_btn, "field 'mCancelOrNeutralBtn'", Button.class);
    }

    @Override
    public void unbind() {
        TitleMessageTwoBtnDialog target = this.target;
        // A null target means unbind has already run once; this is reported as an error rather
        // than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mMessageTv = null;
        target.mValidBtn = null;
        target.mCancelOrNeutralBtn = null;
    }
}
