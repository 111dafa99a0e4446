/*
 * Static helpers that animate a View's alpha over 260 ms: one fades it out and then marks it GONE,
 * the other marks it VISIBLE and fades it in.
 */
package qosi.fr.qosiui.Test.View;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class UiHelper {

    public static void fadeOutAndHideImage(final View img)
    {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(260);

        // GONE is only set once the fade ends, so the view stays on screen while it fades.
        fadeOut.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
                img.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationStart(Animation animation) {}
        });

        img.startAnimation(fadeOut);
    }

    public static void fadeInAndShowImage(final View img)
    {
        Animation fadeInAndShowImage = new AlphaAnimation(0, 1);
        fadeInAndShowImage.setInterpolator(new DecelerateInterpolator());
        fadeInAndShowImage.setDuration(260);

        fadeInAndShowImage.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
                img.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationStart(Animation animation) {}
        });

        // The view must be visible before the animation starts, because a GONE or INVISIBLE view
        // would not show the fade.
        img.setVisibility(View.VISIBLE);
        img.startAnimation(fadeInAndShowImage);
    }

}
