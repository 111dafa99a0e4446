/*
 * Binds the detail tab's list, loading spinner and empty-state label from the given root view, and
 * nulls those three fields on unbind(), which throws on a second call.
 */
package qosi.fr.usingqosiframework.test.result.detail;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class TestTabDetailFragment_ViewBinding implements Unbinder {
  private TestTabDetailFragment target;

  /**
   * Each lookup throws if its id is absent under source or the view has the wrong type, so a
   * layout missing any of the three views cannot be bound.
   */
  public TestTabDetailFragment_ViewBinding(TestTabDetailFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.id_empty_view, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TestTabDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mEmptyTv = null;
  }
}
