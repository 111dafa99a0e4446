package qosi.fr.usingqosiframework.user.account.notconnected.viewpager;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.ui.animation.TextSizeTransition;
import qosi.fr.usingqosiframework.ui.component.VerticalTextView;

/** A page of the login / sign-up pager: folded to its vertical caption, or unfolded to show its form */
public abstract class ProfilBaseAuthFragment extends Fragment {

    /** the pager: brings the unfolded page forward and folds the other one */
    public interface Callback {
        void show(ProfilBaseAuthFragment page);
    }

    /**
     * Set in onViewCreated; null before it, so fold, unfold and getParams must not run earlier.
     */
    protected VerticalTextView caption;
    protected ViewGroup parent;
    protected String mErrEmailStr, mErrPasswordStr, mErrConfirmPasswordStr, mErrFirstnameStr, mErrLastnameStr;
    /**
     * unfold sets this and never clears it, so a second unfold does nothing until a subclass
     * resets it.
     */
    protected boolean lock;

    private Callback callback;
    private ColorStateList captionColors;
    private float captionSize, captionBias;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        caption = view.findViewById(R.id.caption);
        parent = view.findViewById(R.id.root);
        parent.setOnClickListener(v -> unfold());
        // Captured once from the inflated layout; unfold restores exactly these three values.
        captionColors = caption.getTextColors();
        captionSize = caption.getTextSize();
        captionBias = getParams().verticalBias;
        mErrEmailStr = getString(R.string.error_label_email);
        mErrPasswordStr = getString(R.string.error_label_password);
        mErrConfirmPasswordStr = getString(R.string.error_label_confirm_password);
        mErrFirstnameStr = getString(R.string.error_label_firstname);
        mErrLastnameStr = getString(R.string.error_label_lastname);
    }

    public abstract void fold();

    public abstract void clearFocus();

    public void unfold() {
        // Ignore taps while locked so a running transition is not restarted.
        if (lock) return;
        lock = true;
        // Done before beginDelayedTransition, so the orientation switch applies at once and is not
        // animated.
        caption.setVerticalText(false);
        caption.requestLayout();
        TransitionSet set = new TransitionSet();
        set.setDuration(200);
        set.addTransition(new ChangeBounds());
        TextSizeTransition size = new TextSizeTransition();
        size.addTarget(caption);
        set.addTransition(size);
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        // Start values are captured here: every change below animates over 200 ms, bounds and text
        // size together.
        TransitionManager.beginDelayedTransition(parent, set);
        // Pixels, because getTextSize returned pixels; any other unit would scale the size again.
        caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, captionSize);
        caption.setTextColor(captionColors);
        caption.setTranslationX(0);
        ConstraintLayout.LayoutParams params = getParams();
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.verticalBias = captionBias;
        // The params object is the live one; setting it back is what requests the new layout.
        caption.setLayoutParams(params);
        // Called last, once the animation is set up; nothing is notified when no callback was set.
        if (callback != null) callback.show(this);
    }

    /**
     * The caption's direct parent must be a ConstraintLayout, or this cast throws.
     */
    protected ConstraintLayout.LayoutParams getParams() {
        return (ConstraintLayout.LayoutParams) caption.getLayoutParams();
    }
}
