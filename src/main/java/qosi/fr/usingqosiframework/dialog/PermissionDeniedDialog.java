package qosi.fr.usingqosiframework.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import qosi.fr.usingqosiframework.R;

/**
 * Tells the user the location permission was denied. When finishActivity is set, closing it also
 * ends the activity.
 */
public class PermissionDeniedDialog extends DialogFragment {

    private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

    private boolean mFinishActivity = false;

    public static PermissionDeniedDialog newInstance(boolean finishActivity) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
        PermissionDeniedDialog dialog = new PermissionDeniedDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The flag is read from the arguments, so it survives the fragment being recreated.
        mFinishActivity = requireArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY);
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.location_permission_denied)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The activity may be gone by the time the dialog is dismissed.
        if (mFinishActivity && getActivity() != null) {
            Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }
}
