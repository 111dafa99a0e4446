/*
 * Builds scene objects from layout resources for one root view, keyed by layout id, and creates
 * each one the first time it is requested. Every scene's enter action stores its id as
 * currentScene and notifies the registered callback, if there is one. currentScene stays 0 until a
 * scene is entered, so isBaseScene returns false before then.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.transitionseverywhere.Scene;

public class SceneHandler {

    private int baseSceneRes;
    private SparseArray<Scene> scenes = new SparseArray<>();

    private SceneCallback callback;
    private final Context context;
    private final ViewGroup rootView;
    private int currentScene;

    public interface SceneCallback {
        void onSceneEnter(int scene);
    }

    public SceneHandler(Context context, ViewGroup rootView, int baseSceneRes) {
        this.context = context;
        this.rootView = rootView;
        this.baseSceneRes = baseSceneRes;
    }

    public void registerCallback(SceneCallback callback) {
        this.callback = callback;
    }

    public void unregister() {
        this.callback = null;
    }

    public boolean isBaseScene() {
        return currentScene == baseSceneRes;
    }

    public int getCurrentScene() {
        return currentScene;
    }

    public Scene getBase() {
        return get(baseSceneRes);
    }

    /**
     * Returns the cached scene for res, or builds and caches it on the first request, so repeated
     * calls give the same object.
     */
    public Scene get(int res) {
        Scene scene = scenes.get(res);
        if (scene == null) {
            return initScene(res);
        }
        return scene;
    }

    private Scene initScene(final int res) {
        Scene scene = Scene.getSceneForLayout(rootView, res, context);
        // This runs when the transition library enters the scene. The callback is read at that
        // moment, so a listener that is unregistered first is not called.
        scene.setEnterAction(new Runnable() {
            @Override
            public void run() {
                currentScene = res;
                if (callback != null) {
                    callback.onSceneEnter(res);
                }
            }
        });
        scenes.append(res, scene);
        return scene;
    }
}
