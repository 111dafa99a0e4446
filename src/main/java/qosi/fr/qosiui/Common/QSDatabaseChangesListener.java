package qosi.fr.qosiui.Common;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import melnenix.Database.room.QSDatabaseHelper;

/** Tells the listener the number of complete cycles of the history each time it changes, while the activity lives */
public class QSDatabaseChangesListener {

    public QSDatabaseChangesListener(FragmentActivity activity, Context appContext, IQSDatabaseChangesListener listener) {
        // The activity is the lifecycle owner, so updates arrive only while it is started and
        // observation ends when it is destroyed. The database is opened with appContext, so it
        // does not keep the activity.
        QSDatabaseHelper.getInstance(appContext).qsCycleDao().getCompleteCycleNumber()
                .observe(activity, listener::onDatabaseSizeChanged);
    }
}
