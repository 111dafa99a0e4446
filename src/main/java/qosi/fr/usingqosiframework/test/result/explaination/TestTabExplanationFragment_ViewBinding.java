/*
 * Binds the explanation tab's error label and list view from the given root, and copies three
 * string arrays from resources into the fragment in the same step. unbind() clears only the two
 * view fields and throws if repeated.
 */
package qosi.fr.usingqosiframework.test.result.explaination;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class TestTabExplanationFragment_ViewBinding implements Unbinder {
  private TestTabExplanationFragment target;

  public TestTabExplanationFragment_ViewBinding(TestTabExplanationFragment target, View source) {
    this.target = target;

    target.explanationsErrorTextView = Utils.findRequiredViewAsType(source, R.id.explanations_error_textview, "field 'explanationsErrorTextView'", TextView.class);
    // Typed as RecyclerView, so a view of another class under this id makes construction throw.
    target.mExpandableView = Utils.findRequiredViewAsType(source, R.id.recyclerview_user_list, "field 'mExpandableView'", RecyclerView.class);

    // The arrays are read through the root view's context, so they reflect its resources at bind
    // time and stay set after unbind().
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mFullHLSArray = res.getStringArray(R.array.test_explanation_full_hls);
    target.mFullArray = res.getStringArray(R.array.test_explanation_full);
    target.mSpeedArray = res.getStringArray(R.array.test_explanation_speed);
  }

  @Override
  public void unbind() {
    TestTabExplanationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.explanationsErrorTextView = null;
    target.mExpandableView = null;
  }
}
