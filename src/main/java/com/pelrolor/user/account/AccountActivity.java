/*
 * Hosts the account screen, which swaps between the account, fleet-add and password-update scenes
 * inside one container and runs fleet and login requests through services built in onCreate. The
 * loader animation's running state doubles as a busy flag. Each public action that starts a
 * request returns early while the animation runs, then shows it. The loader stays up until
 * hideLoader runs, which onFleetInfosLoaded and onErrorCode both do. Scene changes go through
 * transitionToScene, which saves the current scene's state so that switchScene can give it to the
 * next scene it builds.
 */
package com.pelrolor.user.account;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.pelrolor.R;
import com.pelrolor._4GMarkApplication;
import com.pelrolor.ui.component.FocusAwareEditText;
import com.pelrolor.user.UserSession;
import com.pelrolor.user.account.fleet.FleetApi;
import com.pelrolor.user.account.fleet.FleetRepository;
import com.pelrolor.user.account.fleet.json.FleetUserInfos;
import com.pelrolor.user.account.scene.AccountScene;
import com.pelrolor.user.account.scene.FleetAddScene;
import com.pelrolor.user.account.scene.UpdatePasswordScene;
import com.pelrolor.user.login.LoginApi;
import com.pelrolor.user.login.LoginCallback;
import com.pelrolor.user.login.LoginService;
import com.pelrolor.util.ResultListener;
import com.pelrolor.util.Scene;
import com.pelrolor.util.SceneListener;
import com.pelrolor.util.SceneManager;
import com.transitionseverywhere.TransitionManager;

/**
 * Implements ResultListener by casting each untyped response: integers become error codes and
 * fleet info becomes the loaded data.
 */
public class AccountActivity extends AppCompatActivity implements SceneListener, ResultListener {

    private SceneManager sceneManager;

    View coordinatorRoot;

    private ImageView loader;

    private Animatable loadingAnimation;

    private LoginService loginService;

    /**
     * Built with this activity at field initialisation and handed to the LoginService in onCreate.
     */
    private LoginCallback loginCallback = new AccountLoginCallback(this);

    private FleetUserInfos fleetUserInfos;

    private UserSession userSession;

    private FleetRepository fleetRepository;

    /**
     * Null until switchScene first runs; onFleetInfosLoaded tolerates this because instanceof is
     * false for null.
     */
    private Scene<AccountActivity> currentScene;

    /**
     * Null before the first transitionToScene, so the first scene built gets null from
     * restoreState; it is never cleared, so later scenes receive the last saved state.
     */
    private Bundle sceneState;

    @Override
    public void onIntegerResult(Object response) {
        // Throws ClassCastException if the response is not an Integer.
        this.onErrorCode((Integer) response);
    }

    @Override
    public void onFleetInfosResult(Object response) {
        this.onFleetInfosLoaded((FleetUserInfos) response);
    }

    public UserSession getUserSession() {
        return userSession;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide coordinator_root, loader and scene_placeholder, since the
        // lookups below cast them without checks.
        setContentView(R.layout.activity_scene_generic);

        LoginApi loginApi = _4GMarkApplication.getInstance().getRetrofit().create(LoginApi.class);
        loginService = new LoginService(loginApi, loginCallback);

        FleetApi fleetApi = _4GMarkApplication.getInstance().getRetrofit().create(FleetApi.class);
        userSession = _4GMarkApplication.getInstance().getUserSession();
        fleetRepository = new FleetRepository(fleetApi, userSession);

        coordinatorRoot = findViewById(R.id.coordinator_root);
        loader = (ImageView) findViewById(R.id.loader);
        // The loader's drawable must be Animatable; isRunning on it is the busy guard used by
        // every request method.
        loadingAnimation = (Animatable) loader.getDrawable();
        ViewGroup sceneContainer = (ViewGroup) findViewById(R.id.scene_placeholder);

        // The root scene is scene_account, which is also where onBackPressed returns.
        sceneManager = new SceneManager(this, sceneContainer, R.layout.scene_account);
        sceneManager.setSceneListener(this);
        com.pelrolor.util.Scene initialScene = sceneManager.getRootScene();
        initialScene.enter();

        // The loader is not yet running here, so this first fetch always goes out.
        refreshFleetInfos();
    }

    @Override
    public void switchScene(int sceneLayoutId) {
        // Builds a fresh scene object each time, then restores whatever transitionToScene last
        // saved.
        currentScene = createScene(sceneLayoutId);
        currentScene.restoreState(sceneState);
    }

    private Scene<AccountActivity> createScene(int sceneLayoutId) {
        switch(sceneLayoutId) {
            case R.layout.scene_account:
                return new AccountScene(this);
            case R.layout.scene_fleet_add:
                return new FleetAddScene(this);
            case R.layout.scene_update_password:
                return new UpdatePasswordScene(this);
            default:
                // Any layout id other than the three scenes throws, so a new scene needs a case
                // here.
                throw new IllegalArgumentException("Unsupported scene");
        }
    }

    private void transitionToScene(int layoutId) {
        // The state is captured before TransitionManager.go, so sceneState holds it for the next
        // switchScene call.
        sceneState = currentScene.saveState();
        TransitionManager.go(sceneManager.getScene(layoutId));
    }

    public boolean validateRequired(FocusAwareEditText editText) {
        // Returns true when the field is empty, meaning validation failed; an empty field yields
        // true and an error message, while "abc" yields false.
        boolean required = editText.length() <= 0;

        if (required) {
            editText.setError(getString(R.string.error_required_field));
        }

        return required;
    }

    public boolean validatePassword(FocusAwareEditText password) {
        if (validateRequired(password)) {
            return false;
        }

        // Requires at least 6 characters, so "abcde" fails with the invalid-password error and
        // "abcdef" passes.
        if (password.getText().toString().length() < 6) {
            password.setError(getString(R.string.error_invalid_password));
            return false;
        }

        return true;
    }

    public boolean validatePasswordConfirm(FocusAwareEditText password, FocusAwareEditText passwordConfirm) {
        if (validateRequired(passwordConfirm)) {
            return false;
        }

        // An exact, case-sensitive match is required; "Secret1" and "secret1" fail.
        if (!password.getText().toString().equals(passwordConfirm.getText().toString())) {
            passwordConfirm.setError(getString(R.string.error_invalid_password_confirm));
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Away from the root scene, Back returns to the account scene without saving the current
        // scene's state; on the root it finishes with a custom exit animation.
        if (!sceneManager.isOnRootScene()) {
            TransitionManager.go(sceneManager.getRootScene());
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_enter, R.anim.slide_exit);
        }
    }

    public void showFleetAddScene() {
        transitionToScene(R.layout.scene_fleet_add);
    }

    public void showUpdatePasswordScene() {
        transitionToScene(R.layout.scene_update_password);
    }

    public void addFleet(String code, String secret) {
        // Drops the tap while another request is in flight.
        if (loadingAnimation.isRunning()) {
            return;
        }
        showLoader();
        fleetRepository.addFleet(code, secret, new FleetActionListener(this));
    }

    public void refreshFleetInfos() {
        fetchFleetInfos(false);
    }

    private void fetchFleetInfos(boolean showLoader) {
        // Passing true skips the busy guard, so a fetch goes out even while another request runs;
        // refreshFleetInfos always passes false.
        if (!showLoader && loadingAnimation.isRunning()) {
            return;
        }

        showLoader();
        fleetRepository.loadFleetInfos(this);
    }

    public void stopFleet(int fleetId) {
        if (loadingAnimation.isRunning()) {
            return;
        }

        showLoader();
        fleetRepository.stopFleet(fleetId, new StopFleetCallback(this));
    }

    public void resumeFleet(int fleetId) {
        if (loadingAnimation.isRunning()) {
            return;
        }

        showLoader();
        fleetRepository.resumeFleet(fleetId, new ResumeFleetCallback(this));
    }

    public void pauseFleet(int fleetId) {
        if (loadingAnimation.isRunning()) {
            return;
        }

        showLoader();
        fleetRepository.pauseFleet(fleetId, new PauseFleetCallback(this));
    }

    final void showFleetErrorSnackbar(int errorCode) {
        int messageId;

        // Any code not listed here falls back to the unknown-error message.
        switch (errorCode) {
            case -110:
                messageId = R.string.Fleet_error_message_wrong_fleet_secret;
                break;
            case -112:
                messageId = R.string.Fleet_error_message_fleet_limit_reached;
                break;
            case -113:
                messageId = R.string.Fleet_error_message_wrong_fleet_code;
                break;
            case -114:
                messageId = R.string.Fleet_error_message_fleet_already_associated;
                break;
            default:
                messageId = R.string.Fleet_error_message_unknown_error;
                break;
        }

        final Snackbar snackbar = Snackbar.make(coordinatorRoot, messageId, Snackbar.LENGTH_LONG);
        snackbar.a();
    }

    final void showNetworkErrorSnackbar(int responseCode) {
        int messageId;

        // Integer division groups codes by hundreds: 404 / 100 is 4, so the network message is
        // shown, while 500 and negative codes such as -110 (which gives -1) show the generic
        // message.
        boolean badRequest = responseCode / 100 == 4;

        messageId = badRequest ? R.string.error_network : R.string.error_generic;

        final Snackbar snackbar = Snackbar.make(coordinatorRoot, messageId, Snackbar.LENGTH_LONG);
        snackbar.a();
    }

    private void showLoader() {
        loader.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    /**
     * Package-visible so that result listeners in this package can end the busy state.
     */
    final void hideLoader() {
        loadingAnimation.stop();
        // INVISIBLE keeps the loader's layout space, so the screen does not shift when it hides.
        loader.setVisibility(View.INVISIBLE);
    }

    public FleetUserInfos getFleetUserInfos() {
        return fleetUserInfos;
    }

    public void login(int userId, String authToken, String secret) {
        if (loadingAnimation.isRunning()) {
            return;
        }

        // The keyboard is closed before the loader appears so that it does not cover the feedback.
        hideKeyboard();
        showLoader();
        loginService.login(userId, authToken, secret);
    }

    public void onFleetInfosLoaded(FleetUserInfos fleetUserInfos) {
        hideLoader();
        // Stored even when another scene is showing, so getFleetUserInfos returns it later.
        this.fleetUserInfos = fleetUserInfos;

        if (currentScene instanceof AccountScene) {
            ((AccountScene) currentScene).showFleets(fleetUserInfos);
        }
    }

    /**
     * Shows the snackbar using the same 4xx rule as showNetworkErrorSnackbar.
     */
    public void onErrorCode(Integer responseCode) {
        hideLoader();
        showNetworkErrorSnackbar(responseCode);
    }

    private void handleErrorCode(int requestCode, int responseCode) {
        switch (responseCode) {
            case -109:
                showWrongPasswordSnackbar();
                break;
            default:
                boolean badRequest = responseCode / 100 == 4;
                if (badRequest) {
                    showNetworkError();
                } else {
                    showGenericError();
                }
                break;
        }
    }

    private void showWrongPasswordSnackbar() {
        Snackbar snackbar = Snackbar.make(coordinatorRoot, R.string.login_error_wrong_password, Snackbar.LENGTH_LONG);
        snackbar.a(getResources().getColor(R.color.applicationRedColor_lighten));
        snackbar.a();
    }

    private void showNetworkError() {
        Snackbar snackbar = Snackbar.make(coordinatorRoot, R.string.error_network, Snackbar.LENGTH_LONG);
        snackbar.a();
    }

    public void showGenericError() {
        Snackbar snackbar = Snackbar.make(coordinatorRoot, R.string.error_generic, Snackbar.LENGTH_LONG);
        snackbar.a();
    }

    private void hideKeyboard() {
        // With no focused view there is no window token to use, so nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
