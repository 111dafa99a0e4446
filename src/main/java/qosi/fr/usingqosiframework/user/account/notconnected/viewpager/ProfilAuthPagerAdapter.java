package qosi.fr.usingqosiframework.user.account.notconnected.viewpager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import qosi.fr.usingqosiframework.user.account.notconnected.login.ProfilLogInFragment;
import qosi.fr.usingqosiframework.user.account.notconnected.signup.ProfilSignUpFragment;

/** Login (page 0) and sign-up (page 1); each page is narrower than the pager so the folded one shows at the edge */
public class ProfilAuthPagerAdapter extends FragmentStatePagerAdapter implements ProfilBaseAuthFragment.Callback {

    private static final float PAGE_WIDTH = 0.85f;

    private final AnimatedViewPager pager;
    private final ImageView background;
    private final List<View> sharedElements;
    /**
     * Holds the latest fragment for each page. It is set when getItem creates a page and when
     * instantiateItem restores one.
     */
    private final ProfilBaseAuthFragment[] pages = new ProfilBaseAuthFragment[2];

    public ProfilAuthPagerAdapter(FragmentManager fm, AnimatedViewPager pager, ImageView background, List<View> sharedElements) {
        super(fm);
        this.pager = pager;
        this.background = background;
        this.sharedElements = sharedElements;
    }

    @Override
    public Fragment getItem(int position) {
        ProfilBaseAuthFragment page = position == 0 ? new ProfilLogInFragment() : new ProfilSignUpFragment();
        page.setCallback(this);
        pages[position] = page;
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a state restore getItem is not called, so the callback and the slot are set here
        // as well.
        ProfilBaseAuthFragment page = (ProfilBaseAuthFragment) super.instantiateItem(container, position);
        page.setCallback(this);
        pages[position] = page;
        return page;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public float getPageWidth(int position) {
        // At 0.85, each page leaves 15% of the pager for the edge of the other page.
        return PAGE_WIDTH;
    }

    @Override
    public void show(ProfilBaseAuthFragment page) {
        // Any page that is not the login page is taken as the sign-up page.
        int index = page == pages[0] ? 0 : 1;
        pager.setCurrentItem(index, true);
        ProfilBaseAuthFragment other = pages[1 - index];
        if (other != null) {
            other.clearFocus();
            // The page left behind folds into its caption.
            other.fold();
        }
        // the background and the shared elements follow the page
        boolean forward = index == 1;
        // For sign-up the shift is the 15% gap, so a 1000 px pager gives 150 px. For login it goes
        // back to 0.
        float shift = forward ? pager.getWidth() * (1 - PAGE_WIDTH) : 0;
        int offset = background.getWidth() / 2;
        List<Animator> animators = new ArrayList<>();
        for (View view : sharedElements) animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, shift));
        // The background scrolls by half its width: right for sign-up, left for login.
        animators.add(ObjectAnimator.ofInt(background, "scrollX", forward ? offset : -offset));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(200);
        set.start();
    }
}
