/*
 * Shows the not-connected account screen: a pager of auth forms over a background image, with one
 * shared validate button. onCreateView binds the views and starts loading the background. The
 * pager adapter is created only once the image arrives, and it receives the pager, the background
 * and the shared-element list. A click on the button posts a bus event whose type comes from the
 * pager's current page, so the form on that page can validate itself.
 */
package qosi.fr.usingqosiframework.user.account.notconnected;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.bus.ProfilAskForValidFormEvent;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.AnimatedViewPager;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.ProfilAuthPagerAdapter;

public class ProfilNotConnectedFragment extends Fragment {

    Button mValidBtn;
    ImageView background;
    /**
     * These views are handed to the pager adapter; only the validate button is added.
     */
    List<View> sharedElements;

    AnimatedViewPager pager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profil_tab_account, container, false);

        pager = view.findViewById(R.id.pager);

        background = view.findViewById(R.id.id_profil_common_scrolling_background);
        mValidBtn = view.findViewById(R.id.id_profil_common_valid_tv);
        mValidBtn.setOnClickListener(e -> onValidClick());

        sharedElements = new ArrayList<>();
        sharedElements.add(view.findViewById(R.id.id_profil_common_valid_tv));
        // This runs before the view is returned, so the image load starts while the fragment's
        // view is still being attached.
        initData();
        return view;
    }


    private void initData() {
        int[] size = screenSize();
        // Decodes the image at twice the screen width and the full screen height, e.g. 2160 by
        // 1920 on a 1080 by 1920 screen, so it is wide enough to be scrolled sideways.
        Glide.with(this)
                .load(R.drawable.busy)
                .override(size[0]*2,size[1])
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(new ImageViewTarget<Drawable>((background)) {
                    @Override
                    protected void setResource(Drawable resource) {
                        background.setImageDrawable(resource);
                        // Deferred with post so that getWidth returns the laid-out width; before
                        // layout it can still be 0.
                        if (resource != null) background.post(() -> {
                            // Scrolls by minus half the view width, e.g. -540 for a 1080-pixel
                            // view, which shifts the image content to the right.
                            background.scrollTo(-(background.getWidth())/2,0);
                            // Starts at four times the current scale and shrinks back to it over
                            // 200 ms, a zoom-out entrance on both axes.
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(background, View.SCALE_X, 4f, background.getScaleX());
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(background, View.SCALE_Y, 4f, background.getScaleY());

                            AnimatorSet scaleDown = new AnimatorSet();
                            scaleDown.playTogether(scaleX, scaleY);
                            scaleDown.setDuration(200);
                            scaleDown.start();
                        });
                        // setResource can run again for the same target, and the null check keeps
                        // a second call from replacing the adapter and its child fragments.
                        if (pager.getAdapter() == null) {
                            ProfilAuthPagerAdapter adapter = new ProfilAuthPagerAdapter(getChildFragmentManager(), pager, background, sharedElements);
                            pager.setAdapter(adapter);
                        }

                    }
                });
    }

    /**
     * Returns {width, height} in pixels of the default display. It goes through the activity's
     * window manager, so it needs the fragment to be attached.
     */
    private int[] screenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int[] result = new int[2];
        Point size = new Point();
        display.getSize(size);
        result[0] = size.x;
        result[1] = size.y;
        return result;
    }



    public void onValidClick(){
        // Page 0 maps to type 0 and every other page to type 1. The subscribed form fragments
        // compare the type to decide which one validates.
        if(pager.getCurrentItem() == 0) EventBus.getDefault().post(new ProfilAskForValidFormEvent(0)); //0 -> for login form
        else EventBus.getDefault().post(new ProfilAskForValidFormEvent(1)); //1 -> for signin form
    }




}
