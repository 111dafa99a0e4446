/*
 * Looks up the TextView with id id_textview inside a fragment's source view, stores it in
 * mTextview, and clears that field when unbound.
 */
package qosi.fr.usingqosiframework.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class TextViewUniqueFragment_ViewBinding implements Unbinder {
  private TextViewUniqueFragment target;

  public TextViewUniqueFragment_ViewBinding(TextViewUniqueFragment target, View source) {
    this.target = target;

    target.mTextview = Utils.findRequiredViewAsType(source, R.id.id_textview, "field 'mTextview'", TextView.class);
  }

  @Override
  public void unbind() {
    TextViewUniqueFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextview = null;
  }
}
