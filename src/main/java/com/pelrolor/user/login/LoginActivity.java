/*
 * Hosts the login, signup, social signup and password reset screens as scenes inside one layout.
 * It swaps them with transitions and carries a saved Bundle from each scene into the next. Scenes
 * call back into it to validate fields and to start requests. Each request first returns early if
 * the loader animation is running; otherwise it hides the keyboard, shows the loader and hands off
 * to LoginRepository or to the Google or Facebook helper. Social sign-in results come in through
 * onActivityResult, and error codes become snackbars, some with an action that opens signup or
 * password reset.
 */
package com.pelrolor.user.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.pelrolor.R;
import com.pelrolor._4GMarkApplication;
import com.pelrolor.ui.component.FocusAwareEditText;
import com.pelrolor.user.User;
import com.pelrolor.user.login.scene.LoginScene;
import com.pelrolor.user.login.scene.ResetPasswordScene;
import com.pelrolor.user.login.scene.SignupScene;
import com.pelrolor.user.login.scene.SocialSignupScene;
import com.pelrolor.user.login.social.AuthListener;
import com.pelrolor.user.login.social.FacebookLoginHelper;
import com.pelrolor.user.login.social.GoogleLoginHelper;
import com.pelrolor.util.Scene;
import com.pelrolor.util.SceneListener;
import com.pelrolor.util.SceneManager;
import com.transitionseverywhere.TransitionManager;

import java.util.Date;

public class LoginActivity extends AppCompatActivity implements SceneListener {

	User user;

	/**
	 * Created in onCreate from the application's Retrofit instance and given loginCallback, which
	 * wraps this activity; no call made on it below uses a return value.
	 */
	LoginRepository loginRepository;

	/**
	 * The listeners and callback are built in field initializers, so they already hold this
	 * activity before onCreate runs; onCreate only wires them into the helpers and the repository.
	 */
	private AuthListener facebookListener = new FacebookListener(this);
	private AuthListener googleListener = new GoogleListener(this);
	private LoginCallback loginCallback = new BaseLoginCallback(this);

	private GoogleLoginHelper googleAuth;
	private FacebookLoginHelper facebookAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_generic);

		coordinatorRoot = findViewById(R.id.coordinator_root);
		// The loader view and its Animatable are read once here; every request method calls
		// isRunning on loaderAnimation, so none of them may run before onCreate.
		loaderView = (ImageView) findViewById(R.id.loader);
		loaderAnimation = (Animatable) loaderView.getDrawable();

		LoginApi api = _4GMarkApplication.getInstance().getRetrofit().create(LoginApi.class);
		loginRepository = new LoginRepository(api, loginCallback);

		googleAuth = new GoogleLoginHelper();
		googleAuth.setListener(googleListener);

		facebookAuth = new FacebookLoginHelper();
		facebookAuth.setListener(facebookListener);

		ViewGroup sceneRoot = (ViewGroup) findViewById(R.id.scene_placeholder);
		sceneNavigator = new SceneManager(this, sceneRoot, R.layout.scene_login);
		sceneNavigator.setSceneListener(this);
		sceneNavigator.getRootScene().enter(); // Enters the scene immediately without transitions.
	}

	/**
	 * SceneListener callback: builds the scene object for the layout and restores into it the
	 * Bundle saved by the last transitionTo, which is null if no transition has saved one yet.
	 */
	@Override
	public void setScene(@LayoutRes int layout) {
		currentScene = createScene(layout);
		currentScene.restoreState(sceneState);
	}

	/**
	 * Maps each of the four scene layouts to its scene class; any other layout id throws
	 * IllegalArgumentException, so a new scene layout needs a case here.
	 */
	private Scene<LoginActivity> createScene(@LayoutRes int sceneLayoutId) {
		switch (sceneLayoutId) {
			case R.layout.scene_login:
				return new LoginScene(this);
			case R.layout.scene_login_signup:
				return new SignupScene(this);
			case R.layout.scene_login_social_signup:
				return new SocialSignupScene(this);
			case R.layout.scene_reset_password:
				return new ResetPasswordScene(this);
		}

		throw new IllegalArgumentException("Unsupported scene");
	}

	public void goToLogin() {
		transitionTo(R.layout.scene_login);
	}

	public void goToSignup() {
		transitionTo(R.layout.scene_login_signup);
	}

	final void goToSocialSignup() {
		transitionTo(R.layout.scene_login_social_signup);
	}

	public void goToResetPassword() {
		transitionTo(R.layout.scene_reset_password);
	}

	/**
	 * Saves the outgoing scene's state before switching so setScene can restore it into the
	 * incoming one; currentScene must already be set, or this throws a NullPointerException.
	 */
	private void transitionTo(@LayoutRes int sceneLayoutId) {
		sceneState = currentScene.saveState();
		TransitionManager.go(sceneNavigator.getScene(sceneLayoutId));
	}

	//region FIELD VALIDATION
	public boolean validateRequired(FocusAwareEditText field) {
		// Returns true on error, the opposite of the validators below, which return true when
		// valid and therefore negate or short-circuit on it.
		boolean error = field.length() <= 0; // Note that we validate if it's empty
		if (error) {
			field.setError(getString(R.string.error_required_field));
		}
		return error; // true when the required field is empty
	}

	/**
	 * An empty field fails with the required-field error only; otherwise the text must match
	 * Android's EMAIL_ADDRESS pattern, and a mismatch sets the invalid-email error.
	 */
	public boolean validateEmail(FocusAwareEditText field) {
		if (validateRequired(field)) {
			return false;
		}
		String email = field.getText().toString();
		boolean valid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
		if (!valid) {
			field.setError(getString(R.string.error_invalid_email));
		}
		return valid;
	}

	public boolean validatePassword(FocusAwareEditText field) {
		if (validateRequired(field)) {
			return false;
		}
		String password = field.getText().toString();
		// At least six characters: "abcde" (5) is rejected, "abcdef" (6) passes.
		if (password.length() < 6) {
			field.setError(getString(R.string.error_invalid_password));
			return false;
		}
		return true;
	}

	/**
	 * Only the confirmation field is checked for emptiness; the password field is not validated
	 * here. Texts are compared as exact strings, so "secret" against "Secret" fails with the
	 * confirm error.
	 */
	public boolean validatePasswordConfirm(FocusAwareEditText password, FocusAwareEditText passwordConfirm) {
		boolean valid = !validateRequired(passwordConfirm);
		if (valid) {
			CharSequence passValue = password.getText();
			CharSequence valueConfirm = passwordConfirm.getText();
			if (!passValue.toString().equals(valueConfirm.toString())) {
				passwordConfirm.setError(getString(R.string.error_invalid_password_confirm));
				valid = false;
			}
		}
		return valid;
	}
	//endregion

	//region ACTIVITY EVENTS
	@Override
	public void onBackPressed() {
		// Any non-root scene goes straight back to the root scene without saving its state through
		// transitionTo; only on the root scene does Back close the activity, with a fade and slide
		// animation.
		if (!sceneNavigator.isOnRootScene()) {
			// Go back to first scene
			TransitionManager.go(sceneNavigator.getRootScene());
			return;
		}

		super.onBackPressed();
		overridePendingTransition(R.anim.fade_enter, R.anim.slide_exit);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is passed to both helpers, Facebook first, whatever the request code.
		facebookAuth.onActivityResult(requestCode, resultCode, data);
		googleAuth.onActivityResult(requestCode, resultCode, data);
	}
	//endregion

	public User getUser() {
		return user;
	}

	// ASYNC callbacks
	private void handleError(int type, int error) {
		// Known error codes reported by the login repository
		switch (error) {
			case -104:
				showBadCredentialsError();
				break;
			case -100:
				handleUnknownUser(type);
				break;
			case -102:
				showEmailUsedError();
				break;
			default:
				// Integer division keeps the hundreds: 404 / 100 = 4 shows the network error,
				// while 500 / 100 = 5 and -105 / 100 = -1 both fall to the generic error.
				if (error / 100 == 4) { // 4XX errors are network
					showNetworkError();
				} else {
					showGenericError();
				}
				break;
		}
	}

	// Google (101) and Facebook (102) logins get their own handling
	private void handleUnknownUser(int type) {
		// The social helpers handle an unknown account themselves; any other type gets a long
		// snackbar whose action opens the signup scene.
		if (type == 101) {
			googleAuth.onUserUnknown();
		} else if (type == 102) {
			facebookAuth.onUserUnknown();
		} else {
			// Show snackbar to create account
			Snackbar snackbar = Snackbar.make(coordinatorRoot, R.string.login_error_unknwon_user, Snackbar.LENGTH_LONG);
			snackbar.a(getResources().getColor(R.color.applicationRedColor_lighten));
			snackbar.setAction(R.string.create_account, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goToSignup();
				}
			});
			snackbar.a();
		}
	}

	private void showEmailUsedError() {
		// Show snackbar to reset the password
		Snackbar snackbar = Snackbar.make(coordinatorRoot, R.string.login_error_email_used, Snackbar.LENGTH_LONG);
		snackbar.a(getResources().getColor(R.color.applicationRedColor_lighten));
		snackbar.setAction(R.string.reset_password, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goToResetPassword();
			}
		});
		snackbar.a();
	}

	/**
	 * Same snackbar as showEmailUsedError with a different message; both actions lead to the reset
	 * password scene.
	 */
	private void showBadCredentialsError() {
		// Show snackbar to reset the password
		Snackbar snackbar = Snackbar.make(coordinatorRoot, R.string.login_error_bad_credentials, Snackbar.LENGTH_LONG);
		snackbar.a(getResources().getColor(R.color.applicationRedColor_lighten));
		snackbar.setAction(R.string.reset_password, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goToResetPassword();
			}
		});
		snackbar.a();
	}

	/**
	 * Network and generic errors show a plain long snackbar with no action.
	 */
	private void showNetworkError() {
		Snackbar snackbar = Snackbar.make(coordinatorRoot, R.string.error_network, Snackbar.LENGTH_LONG);
		snackbar.a();
	}

	private void showGenericError() {
		Snackbar snackbar = Snackbar.make(coordinatorRoot, R.string.error_generic, Snackbar.LENGTH_LONG);
		snackbar.a();
	}

	/**
	 * The running state of loaderAnimation doubles as the busy flag checked by every request
	 * method, so hideLoader must be called before another request can start.
	 */
	private void showLoader() {
		loaderView.setVisibility(View.VISIBLE);
		loaderAnimation.start();
	}

	/**
	 * Stopping the animation is what clears that busy flag; the visibility change alone would not.
	 */
	final void hideLoader() {
		loaderAnimation.stop();
		loaderView.setVisibility(View.INVISIBLE);
	}

	//region API REQUEST
	private void hideKeyboard() {
		// Hide the keyboard of the focused view, if any
		View imm = getCurrentFocus();
		if (imm != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(imm.getWindowToken(), 0);
		}
	}

	public void login(String email, String password) {
		// A running loader means a request is in flight, so a repeated tap is ignored rather than
		// sent twice.
		if (loaderAnimation.isRunning()) {
			return;
		}
		hideKeyboard();
		showLoader();

		loginRepository.login(email, password);
	}

	public void signup(String email, String firstName, String fullName, String lastName, Date birthdate) {
		if (loaderAnimation.isRunning()) {
			return;
		}

		hideKeyboard();
		showLoader();

		if (googleAuth.isSignedIn() && (TextUtils.isEmpty(googleAuth.getEmail()) || TextUtils.equals(googleAuth.getEmail(), email))) {
			loginRepository.signupWithGoogle(googleAuth.getToken(), googleAuth.getSocialId(), email, firstName, fullName, lastName, birthdate);
		} else if (facebookAuth.isSignedIn() && (TextUtils.isEmpty(facebookAuth.getEmail()) || TextUtils.equals(facebookAuth.getEmail(), email))) {
			loginRepository.signupWithFacebook(facebookAuth.getToken(), facebookAuth.getSocialId(), email, firstName, fullName, lastName, birthdate);
		} else {
			loginRepository.signup(email, firstName, fullName, lastName, birthdate);
		}
	}

	/**
	 * Same routing as signup; the password is sent only on the plain signup path, and the social
	 * branches drop it.
	 */
	public void signupWithExtra(String email, String firstName, String fullName, String lastName, Date birthdate, String password) {
		if (loaderAnimation.isRunning()) {
			return;
		}

		hideKeyboard();
		showLoader();

		if (googleAuth.isSignedIn() && (TextUtils.isEmpty(googleAuth.getEmail()) || TextUtils.equals(googleAuth.getEmail(), email))) {
			loginRepository.signupWithGoogle(googleAuth.getToken(), googleAuth.getSocialId(), email, firstName, fullName, lastName, birthdate);
		} else if (facebookAuth.isSignedIn() && (TextUtils.isEmpty(facebookAuth.getEmail()) || TextUtils.equals(facebookAuth.getEmail(), email))) {
			loginRepository.signupWithFacebook(facebookAuth.getToken(), facebookAuth.getSocialId(), email, firstName, fullName, lastName, birthdate);
		} else {
			loginRepository.signup(email, firstName, fullName, lastName, birthdate, password);
		}
	}


	public void resetPassword(String email) {
		if (loaderAnimation.isRunning()) {
			return;
		}

		hideKeyboard();
		showLoader();

		loginRepository.resetPassword(email);
	}

	public void loginWithFacebook() {
		if (loaderAnimation.isRunning()) {
			return;
		}

		hideKeyboard();
		showLoader();

		// The loader started above stays on while the Facebook flow runs; the helper also receives
		// the onActivityResult calls forwarded above.
		facebookAuth.signIn(this);
	}

	public void loginWithGoogle() {
		if (loaderAnimation.isRunning()) {
			return;
		}

		hideKeyboard();
		showLoader();

		googleAuth.signIn(this);
	}
	//endregion

	// SCENE MANAGEMENT
	private SceneManager sceneNavigator;

	/**
	 * Scene object for the layout now shown, replaced on each setScene call.
	 */
	private Scene<LoginActivity> currentScene;
	/**
	 * State saved from the last scene left through transitionTo; null until the first transition.
	 */
	private Bundle sceneState;

	// UI
	View coordinatorRoot;
	private ImageView loaderView;
	private Animatable loaderAnimation;

}
