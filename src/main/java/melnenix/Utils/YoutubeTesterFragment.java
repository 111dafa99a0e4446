/*
 * A YouTube player support fragment that also stores a view handed in by the caller; newInstance
 * creates it with no arguments, and the view field stays null until setRootView is called.
 */
package melnenix.Utils;

import android.view.View;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YoutubeTesterFragment extends YouTubePlayerSupportFragment{
    private View rootView;

    public static YoutubeTesterFragment newInstance() {
        return new YoutubeTesterFragment();
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }
}
