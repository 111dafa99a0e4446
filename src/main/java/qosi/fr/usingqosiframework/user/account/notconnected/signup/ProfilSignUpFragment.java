package qosi.fr.usingqosiframework.user.account.notconnected.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.bus.ProfilAskForValidFormEvent;
import qosi.fr.usingqosiframework.data.bus.ProfilFormValidatedEvent;
import qosi.fr.usingqosiframework.data.manager.DataManager;
import qosi.fr.usingqosiframework.data.model.social.User;
import qosi.fr.usingqosiframework.ui.animation.Rotate;
import qosi.fr.usingqosiframework.ui.animation.TextSizeTransition;
import qosi.fr.usingqosiframework.ui.component.TextWatcherAdapter;
import qosi.fr.usingqosiframework.ui.component.VerticalTextView;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.ProfilBaseAuthFragment;
import qosi.fr.usingqosiframework.util.Fn;
import qosi.fr.usingqosiframework.util.StringUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

/**
 * The sign-up page of the profile pager. It copies each field into the shared DataManager user as
 * it is typed, and checks that user when a type 1 event arrives.
 */
public class ProfilSignUpFragment extends ProfilBaseAuthFragment {
    TextInputEditText mEmailEdt, mPasswordEdt, mConfirmPasswordEdt, mFirstnameEdt, mLastnameEdt;
    TextInputLayout mEmailInput, mPasswordInput, mConfirmPasswordInput, mFirstnameInput, mLastnameInput;
    VerticalTextView caption;
    ViewGroup parent;

    List<View> views;

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only while started, so a stopped page does not answer
        // validation requests.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profil_viewpager_signup, container, false);
        caption = view.findViewById(R.id.caption);
        parent = view.findViewById(R.id.root);
        mEmailInput = view.findViewById(R.id.id_profil_email_input_layout);
        mEmailEdt = view.findViewById(R.id.id_profil_email_input_edit);
        mPasswordInput = view.findViewById(R.id.id_profil_password_input_layout);
        mPasswordEdt = view.findViewById(R.id.id_profil_password_input_edit);
        mConfirmPasswordInput = view.findViewById(R.id.id_profil_confirm_password_input_layout);
        mConfirmPasswordEdt = view.findViewById(R.id.id_profil_confirm_password_edit);
        mFirstnameInput = view.findViewById(R.id.id_profil_firstname_input_layout);
        mFirstnameEdt = view.findViewById(R.id.id_profil_firstname_input_edit);
        mLastnameInput = view.findViewById(R.id.id_profil_lastname_input_layout);
        mLastnameEdt = view.findViewById(R.id.id_profil_lastname_input_edit);
        // These edit texts are cleared and unfocused together when the page folds.
        views = Arrays.asList(mEmailEdt, mPasswordEdt, mConfirmPasswordEdt, mFirstnameEdt, mLastnameEdt);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        caption.setText(getResources().getString(R.string.profile_label_sign_up));
        // Every keystroke updates the shared user, so the form check reads that user rather than
        // the fields.
        watch(mEmailEdt, s -> DataManager.getInstance().getmUSer().setEmail(s));
        watch(mPasswordEdt, s -> DataManager.getInstance().getmUSer().setPassword(s));
        watch(mConfirmPasswordEdt, s -> DataManager.getInstance().getmUSer().setConfirmPassword(s));
        watch(mFirstnameEdt, s -> DataManager.getInstance().getmUSer().setFirstName(s));
        watch(mLastnameEdt, s -> DataManager.getInstance().getmUSer().setLastName(s));
        // the sign-up page starts folded, next to the login page
        caption.setVerticalText(true);
        foldStuff();
    }

    private void watch(TextInputEditText edt, Fn.Action1<String> setter) {
        edt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the whole text, not just the changed part.
                setter.apply(s.toString());
            }
        });
    }

    /*
    Listen ProfilAskForValidFormEvent sent while the valid button is clicked.

    If type == 1 the user wants to sign up -> validate SignUp form
     */
    @Subscribe
    public void onEventMainThread(ProfilAskForValidFormEvent e) {
        // Type 0 is the login form's request and is left to that form.
        if (e.type == 1) {
            User user = DataManager.getInstance().getmUSer();
            boolean valid = StringUtil.isUserSignupFormValid(user);
            // Errors are marked before the result is posted, so listeners see a form that is
            // already marked.
            setErrorField(user);
            EventBus.getDefault().post(new ProfilFormValidatedEvent(valid));
        }
    }

    private void setErrorField(User user) {
        setError(mEmailInput, StringUtil.isValidEmail(user.getEmail()), mErrEmailStr);
        setError(mPasswordInput, StringUtil.isValidPAssword(user.getPassword()), mErrPasswordStr);
        setError(mConfirmPasswordInput, StringUtil.isPasswordEquals(user.getPassword(), user.getConfirmPassword()), mErrConfirmPasswordStr);
        setError(mFirstnameInput, !TextUtils.isEmpty(user.getFirstName()), mErrFirstnameStr);
        setError(mLastnameInput, !TextUtils.isEmpty(user.getLastName()), mErrLastnameStr);
    }

    private static void setError(TextInputLayout input, boolean valid, String error) {
        // When the field is valid, disabling the error also removes the space kept for its
        // message.
        input.setErrorEnabled(!valid);
        input.setError(valid ? null : error);
    }

    @Override
    public void fold() {
        lock = false;
        Rotate vertical = new Rotate();
        // The caption turns to 90 degrees while its bounds and size change, all together in 200
        // ms.
        vertical.setEndAngle(90);
        vertical.addTarget(caption);
        TextSizeTransition size = new TextSizeTransition();
        size.addTarget(caption);
        TransitionSet set = new TransitionSet();
        set.setDuration(200);
        set.addTransition(new ChangeBounds());
        set.addTransition(vertical);
        set.addTransition(size);
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        set.addListener(new Transition.TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                super.onTransitionEnd(transition);
                // The rotation is only animated. It is reset here and the view draws the text
                // turned itself, so the caption is not turned twice.
                caption.setRotation(0);
                caption.setVerticalText(true);
                caption.requestLayout();
            }
        });
        // This must run before the layout changes in foldStuff, so the transition captures the
        // start values.
        TransitionManager.beginDelayedTransition(parent, set);
        foldStuff();
        // Folding drops what was typed. Clearing the fields fires the watchers, which write empty
        // strings into the fresh user.
        DataManager.getInstance().resetUSer();
        for (View v : views) ((TextInputEditText) v).setText("");
        // Errors from an earlier check are hidden too.
        for (TextInputLayout input : Arrays.asList(mEmailInput, mPasswordInput, mConfirmPasswordInput, mFirstnameInput, mLastnameInput)) {
            input.setErrorEnabled(false);
        }
    }

    private void foldStuff() {
        // Halves the current size, so 24 px becomes 12 px. Each call halves it again.
        caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, caption.getTextSize() / 2f);
        caption.setTextColor(UiUtil.getColor(getContext(), R.color.main_color));
        ConstraintLayout.LayoutParams params = getParams();
        // Drops the right constraint. A vertical bias of 0.5 centres the caption vertically.
        params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        params.verticalBias = 0.5f;
        caption.setLayoutParams(params);
    }

    @Override
    public void clearFocus() {
        // Called when this page folds, so no field of the hidden page keeps focus.
        for (View v : views) {
            v.clearFocus();
        }
    }
}
