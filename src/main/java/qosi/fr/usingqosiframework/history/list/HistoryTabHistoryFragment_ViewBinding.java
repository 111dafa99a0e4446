/*
 * Binds the history list fragment. Four views are required: the recycler, the empty-state text and
 * two progress bars. Five sort buttons are optional and looked up with findViewById. A click
 * listener is attached only to the buttons the layout contains, and each is stored so unbind can
 * detach it. The same ids are then gathered into radioButtonArrayList, which skips absent buttons.
 * Every click goes to onHistoryRadioBtnClick with the tapped view, so the fragment works out the
 * chosen sort from that view. Unbind clears the fields and removes only the listeners that were
 * attached.
 */
package qosi.fr.usingqosiframework.history.list;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class HistoryTabHistoryFragment_ViewBinding implements Unbinder {
    private HistoryTabHistoryFragment target;
    /**
     * These five fields stay null for any button the layout lacks; unbind relies on that to decide
     * what to detach.
     */
    private View dateButtonView;
    private View scoreButtonView;
    private View downloadButtonView;
    private View uploadButtonView;
    private View technoButtonView;

    public HistoryTabHistoryFragment_ViewBinding(HistoryTabHistoryFragment target, View source) {
        this.target = target;

        // Unlike the buttons, these four lookups are required: binding fails if any of them is
        // missing from the layout.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler_history, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.id_empty_history, "field 'mEmptyTv'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progressbar_history, "field 'mProgressBar'", ProgressBar.class);
        target.mProgressBarScrollDown = Utils.findRequiredViewAsType(source, R.id.id_progressbar_scroll, "field 'mProgressBarScrollDown'", ProgressBar.class);

        View temp;
        // A plain findViewById returns null rather than throwing, which lets layouts without this
        // button bind successfully.
        temp = source.findViewById(R.id.id_history_btn_date);
        if(temp != null) {
            dateButtonView = temp;
            // Each button uses its own debouncing listener, but all forward to one handler, which
            // tells them apart by the clicked view.
            temp.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onHistoryRadioBtnClick(clickedView);
                }
            });
        }
        temp = source.findViewById(R.id.id_history_btn_score);
        if(temp != null) {
            scoreButtonView = temp;
            temp.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onHistoryRadioBtnClick(clickedView);
                }
            });
        }
        temp = source.findViewById(R.id.id_history_btn_dl);
        if(temp != null) {
            downloadButtonView = temp;
            temp.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onHistoryRadioBtnClick(clickedView);
                }
            });
        }
        temp = source.findViewById(R.id.id_history_btn_ul);
        if(temp != null) {
            uploadButtonView = temp;
            temp.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onHistoryRadioBtnClick(clickedView);
                }
            });
        }
        temp = source.findViewById(R.id.id_history_btn_techno);
        if(temp != null) {
            technoButtonView = temp;
            temp.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onHistoryRadioBtnClick(clickedView);
                }
            });
        }

        // listFilteringNull drops the null results of absent buttons. If the layout has only the
        // date and score buttons, the list holds two entries in that order, and it can be empty.
        // The order is date, score, download, upload, techno, so positions shift when a button is
        // missing.
        target.radioButtonArrayList = Utils.listFilteringNull(
                Utils.findOptionalViewAsType(source, R.id.id_history_btn_date, "field 'radioButtonArrayList'", Button.class),
                Utils.findOptionalViewAsType(source, R.id.id_history_btn_score, "field 'radioButtonArrayList'", Button.class),
                Utils.findOptionalViewAsType(source, R.id.id_history_btn_dl, "field 'radioButtonArrayList'", Button.class),
                Utils.findOptionalViewAsType(source, R.id.id_history_btn_ul, "field 'radioButtonArrayList'", Button.class),
                Utils.findOptionalViewAsType(source, R.id.id_history_btn_techno, "field 'radioButtonArrayList'", Button.class)
        );
    }

    @Override
    public void unbind() {
        HistoryTabHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyTv = null;
        target.mProgressBar = null;
        target.mProgressBarScrollDown = null;
        // The list is dropped as a whole; the buttons it referenced are detached one by one below.
        target.radioButtonArrayList = null;

        // The null checks mirror the conditional setup in the constructor, so unbind works on a
        // layout missing any subset of the buttons.
        if(dateButtonView != null) {
            dateButtonView.setOnClickListener(null);
            dateButtonView = null;
        }
        if(scoreButtonView != null) {
            scoreButtonView.setOnClickListener(null);
            scoreButtonView = null;
        }
        if(downloadButtonView != null) {
            downloadButtonView.setOnClickListener(null);
            downloadButtonView = null;
        }
        if(uploadButtonView != null) {
            uploadButtonView.setOnClickListener(null);
            uploadButtonView = null;
        }
        if(technoButtonView != null) {
            technoButtonView.setOnClickListener(null);
            technoButtonView = null;
        }
    }
}
