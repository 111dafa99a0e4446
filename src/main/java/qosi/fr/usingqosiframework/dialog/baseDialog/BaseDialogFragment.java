/*
 * Lets a dialog fragment show itself on an activity's support fragment manager under a tag. It
 * adds the dialog only when no fragment already holds that tag and the activity is not finishing.
 * The two showDialog overloads have the same body, and Java picks the AppCompatActivity one for
 * those activities. A null activity is only logged.
 */
package qosi.fr.usingqosiframework.dialog.baseDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import timber.log.Timber;

public class BaseDialogFragment  extends DialogFragment {


    public void showDialog(AppCompatActivity activity, String tag) {

        if(activity != null){
            Fragment previousFragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment already registered under the tag means this dialog, or another one, is
            // shown or pending, so a second copy is not added.
            if (previousFragment == null && !activity.isFinishing()) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.add(this, tag);
                // Commits even after the activity has saved its state, so the add is not rejected
                // then, though it may be lost if that state is restored.
                transaction.commitAllowingStateLoss();
            }
        }else {
            Timber.e("showDialog >> activity null");
        }

    }

    public void showDialog(FragmentActivity activity, String tag) {
        if(activity != null){
            Fragment previousFragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (previousFragment == null && !activity.isFinishing()) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            }
        }else {
            Timber.e("showDialog >> activity null");
        }

    }


}
