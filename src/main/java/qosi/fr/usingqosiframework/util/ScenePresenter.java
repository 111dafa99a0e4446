package qosi.fr.usingqosiframework.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base for a scene's logic, bound to the activity that hosts it.
 */
public abstract class ScenePresenter<T extends Activity> {

    protected final T activity;

    public ScenePresenter(T activity) {
        this.activity = activity;
    }

    /*
     * Enter the scene
     */
    public abstract void init(Bundle data);

    /*
     * Exit the scene
     */
    public abstract Bundle getData();

    /*
     * Navigate in back stack
     */
    public boolean onBackPressed() {
        // The default does not consume the back press. Subclasses return true when they handle it.
        return false;
    }
}
