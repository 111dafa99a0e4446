/*
 * Binds the icon and title views of a content row into a MenuAdapter$ContentViewHolder and returns
 * an unbinder for it. Each view is looked up by id as required, and the quoted text names the
 * field in the error raised when the id is absent.
 */
package com.pelrolor.home.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class MenuAdapter$ContentViewHolder$$ViewBinder<T extends MenuAdapter$ContentViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ContentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.row_icon, "field 'image'");
    target.image = finder.castView(view, R.id.row_icon, "field 'image'");
    view = finder.findRequiredView(source, R.id.row_title, "field 'text'");
    target.text = finder.castView(view, R.id.row_title, "field 'text'");
    return unbinder;
  }

  protected ContentUnbinder<T> createUnbinder(T target) {
    return new ContentUnbinder<T>(target);
  }
}
