/*
 * Binds three child views of a source view, found by resource id, into the image, title and
 * description fields of a SlidingPagerAdapter, and clears them again in unbind. The constructor
 * fills the fields at once, and unbind may run only once per binding.
 */
package qosi.fr.usingqosiframework.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class SlidingPagerAdapter_ViewBinding implements Unbinder {
  private SlidingPagerAdapter target;

  public SlidingPagerAdapter_ViewBinding(SlidingPagerAdapter target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, and the
    // quoted field name appears in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.id_sliding_img_iv, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.id_sliding_img_tv, "field 'textView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.id_desc_textview, "field 'descTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SlidingPagerAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.descTextView = null;
  }
}
