/*
 * Binds the title view of a section header row into a MenuAdapter$SectionViewHolder and returns an
 * unbinder for it. The lookup requires the view to exist, and the quoted text names the field in
 * the resulting error.
 */
package com.pelrolor.home.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class MenuAdapter$SectionViewHolder$$ViewBinder<T extends MenuAdapter$SectionViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    SectionUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.row_title, "field 'text'");
    target.text = finder.castView(view, R.id.row_title, "field 'text'");
    return unbinder;
  }

  protected SectionUnbinder<T> createUnbinder(T target) {
    return new SectionUnbinder<T>(target);
  }
}
