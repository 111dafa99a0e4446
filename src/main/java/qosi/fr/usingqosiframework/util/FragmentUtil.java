/*
 * Swaps the fragment shown in the home navigation container and records it on the back stack under
 * the given tag. The fragment last passed in stays in the static currentFragment.
 */
package qosi.fr.usingqosiframework.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import qosi.fr.usingqosiframework.R;

public class FragmentUtil {
    public static Fragment currentFragment = null;

    public static void replaceNavFragment(FragmentManager fm, Fragment fraToReplace, String tag) {
        fm.beginTransaction()
                .replace(R.id.id_home_navigation_content, fraToReplace, tag)
                .setTransition(FragmentTransaction.TRANSIT_NONE)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
        // The field is updated only by this call, not when the back stack is popped.
        currentFragment = fraToReplace;
    }
}
