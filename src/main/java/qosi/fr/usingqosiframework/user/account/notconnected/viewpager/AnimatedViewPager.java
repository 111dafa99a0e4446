package qosi.fr.usingqosiframework.user.account.notconnected.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager of the login / sign-up pages: no swipe, a page comes forward when its folded caption is tapped */
public class AnimatedViewPager extends ViewPager {

    public AnimatedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches are neither intercepted nor handled, so swiping cannot change the page;
        // setCurrentItem can.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
