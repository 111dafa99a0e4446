/*
 * Runs the login page of the auth pager. On each change, text typed into the email and password
 * fields is copied into the shared user held by DataManager, and validation reads from there.
 * Validation starts either from the keyboard's done action on the password field or from a bus
 * request of type 0, and the result is posted back as a ProfilFormValidatedEvent. fold animates
 * the caption into a smaller vertical label and clears the form. The fragment is registered on the
 * bus only between onStart and onStop.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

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
import qosi.fr.usingqosiframework.util.StringUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

public class ProfilLogInFragment extends ProfilBaseAuthFragment {
    TextInputEditText mEmailEdt, mPasswordEdt;
    TextInputLayout mEmailInput, mPasswordInput;
    VerticalTextView caption;
    ViewGroup parent;

    /**
     * These are the fields whose focus clearFocus drops.
     */
    List<TextInputEditText> views;
    /**
     * Guards fold against repeat calls; it becomes true again 500 ms after a fold starts.
     */
    private boolean allowClick;


    @Override
    public void onStart() {
        super.onStart();
        // Bus requests reach onEventMainThread only while the fragment is started; onStop removes
        // the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profil_viewpager_login, container, false);

        mEmailEdt = view.findViewById(R.id.id_profil_email_input_edit);

        mEmailInput = view.findViewById(R.id.id_profil_email_input_layout);


        mPasswordEdt = view.findViewById(R.id.id_profil_password_input_edit);
        mPasswordInput = view.findViewById(R.id.id_profil_password_input_layout);

        caption = view.findViewById(R.id.caption);

        parent = (ViewGroup) view.findViewById(R.id.root);
        views = new ArrayList<>();
        views.add(mEmailEdt);
        views.add(mPasswordEdt);
        view.findViewById(R.id.id_profil_forgot_password).setOnClickListener(e -> onForgotPasswordClick());

        // The empty listener makes the root clickable, so taps on its background are consumed by
        // it.
        parent.setOnClickListener(e -> { });

        lock = true;

        if (getActivity() != null) {
            // When the soft keyboard hides, both fields lose focus.
            KeyboardVisibilityEvent.setEventListener(getActivity(), visible -> {
                if(!visible){
                    clearFocus();
                }
                }
            );
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDatas();
        // Posts a not-valid state as soon as the view exists, before the user has typed anything.
        EventBus.getDefault().post(new ProfilFormValidatedEvent(false));


    }

    private void initDatas() {
        allowClick = true;
        caption.setText(getResources().getString(R.string.profile_label_log_in));

        // Add listener to fields
        mEmailEdt.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field text is copied into the shared user on every change, so
                // validation can read the user instead of the views.
                DataManager.getInstance().getmUSer().setEmail(mEmailEdt.getText().toString());
            }
        });

        mPasswordEdt.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                // The show-password toggle is offered only while the password is not empty.
                if (s.length() > 0)
                    mPasswordInput.setPasswordVisibilityToggleEnabled(true);
                else
                    mPasswordInput.setPasswordVisibilityToggleEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DataManager.getInstance().getmUSer().setPassword(mPasswordEdt.getText().toString());
            }
        });

        /*
        When 'okay' is clicked on keyboard password field -> validForm
         */
        mPasswordEdt.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false lets the editor's own done handling still run after validation.
            if(actionId == EditorInfo.IME_ACTION_DONE){ // DONE <=> okay action
                validateForm();
                return false;
            }
            return false;
        });

    }



    /*
    Listen ProfilAskForValidFormEvent sent while the valid button is clicked.

    If type == 0 the user wants to log in -> validate LogIn form
     */
    @Subscribe
    public void onEventMainThread(ProfilAskForValidFormEvent e){
        // Type 1 belongs to the other auth form, so this page ignores it.
        if(e.type == 0){
            validateForm();
        }
    }

    private void validateForm(){

        // Checks the shared user, not the fields, so the result depends on the watchers having
        // already copied the text.
        if(StringUtil.isUserLoginFormValid(DataManager.getInstance().getmUSer())){
            Toast.makeText(getContext(), "VALID FORM LOGIN", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new ProfilFormValidatedEvent(true));

        } else {
            // On failure the error state is set field by field, before the toast and the not-valid
            // event.
            setErrorField(DataManager.getInstance().getmUSer());
            Toast.makeText(getContext(), "InvalidForm", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new ProfilFormValidatedEvent(false));

        }
    }

    /**
     * Set error message if field not valid
     * @param user user to test
     */
    private void setErrorField(User user) {
        // Each field is checked on its own, so both errors can show at once, and a field that is
        // now valid has its old error turned off.
        if(StringUtil.isValidEmail(user.getEmail())){
            mEmailInput.setErrorEnabled(false);
        }
        else {
            mEmailInput.setErrorEnabled(true);
            mEmailInput.setError(mErrEmailStr);
        }

        if(StringUtil.isValidPAssword(user.getPassword())){
            mPasswordInput.setErrorEnabled(false);
        }
        else{
            mPasswordInput.setErrorEnabled(true);
            mPasswordInput.setError(mErrPasswordStr);
        }

    }

    private void resetForm() {
        // The user is reset first. setText("") then fires the watchers, which copy the empty text
        // back into the user.
        DataManager.getInstance().resetUSer();
        mEmailEdt.setText("");
        mEmailInput.setErrorEnabled(false);
        mPasswordEdt.setText("");
        mPasswordInput.setErrorEnabled(false);
    }

    public void onForgotPasswordClick(){
        Toast.makeText(getContext(),"forgotten password function", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void fold(){
        // A second call within the lockout window does nothing at all, including the form reset.
        if(allowClick) {

            allowClick = false;
            lock = false;
            // The caption rotates to 90 degrees while its bounds and text size animate together
            // over 200 ms.
            Rotate vertical = new Rotate();
            vertical.setEndAngle(90);
            vertical.addTarget(caption);

            TransitionSet set = new TransitionSet();
            set.setDuration(200);
            set.addTransition(new ChangeBounds());
            set.addTransition(vertical);
            TextSizeTransition size = new TextSizeTransition();
            size.addTarget(caption);
            set.addTransition(size);
            set.setOrdering(TransitionSet.ORDERING_TOGETHER);
            // Half the folded-label padding dimension, used to shift the caption to the left.
            float padding = getResources().getDimension(R.dimen.folded_label_padding)/2f;
            // At the end the rotation is replaced by text drawn vertically at rotation 0, so the
            // label stays vertical without a rotated view.
            set.addListener(new Transition.TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    caption.setTranslationX(-padding);
                    caption.setRotation(0);
                    caption.setVerticalText(true);
                    caption.requestLayout();
                }
            });

            // Must come before the changes in foldStuff, so the transition records the start
            // values and animates to the new ones.
            TransitionManager.beginDelayedTransition(parent, set);

            foldStuff();
            // With integer division, a 160 px width and a padding of 8 give 160/8 - 8 = 12 px.
            caption.setTranslationX(caption.getWidth()/8 - padding);
            resetForm();

            // allowClick is restored after 500 ms, which is longer than the 200 ms transition.
            new Handler().postDelayed(() -> allowClick = true, 500);
        }

    }

    private void foldStuff(){
        // Halves the current pixel size, e.g. 48 px to 24 px; the pending transition animates this
        // change.
        caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, caption.getTextSize()/2f);
        caption.setTextColor(UiUtil.getColor(getContext(), R.color.main_color));
        ConstraintLayout.LayoutParams params = getParams();
        // Dropping the left constraint frees the caption from the left edge, and a bias of 0.5
        // centres it vertically.
        params.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        params.verticalBias = 0.5f;
        caption.setLayoutParams(params);
    }

    @Override
    public void clearFocus(){
        for(View v : views){
            v.clearFocus();
        }
    }


}
