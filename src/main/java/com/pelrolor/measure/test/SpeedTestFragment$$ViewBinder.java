/*
 * Binds the five text views of a SpeedTestFragment layout into the fragment's regularTexts list,
 * looking each one up as a required view so that a missing id fails at bind time naming the field.
 * The unbinder comes from createUnbinder, which subclasses may override, and is returned to the
 * caller.
 */
package com.pelrolor.measure.test;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class SpeedTestFragment$$ViewBinder<T extends com.pelrolor.measure.test.SpeedTestFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    SpeedTestFragmentUnbinder<T> unbinder = createUnbinder(target);
    // The order matches the @BindViews ids on SpeedTestFragment. Unlike the full test, there are
    // no stream or web value fields here.
    target.regularTexts = Utils.listOf(
        finder.<android.widget.TextView>findRequiredView(source, R.id.latencyValue, "field 'regularTexts'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.downloadValue, "field 'regularTexts'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.uploadValue, "field 'regularTexts'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.protocolLabel, "field 'regularTexts'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.protocolDetailLabel, "field 'regularTexts'"));
    return unbinder;
  }

  /** Creates the unbinder for bindings, override for custom implementations. */
  protected SpeedTestFragmentUnbinder<T> createUnbinder(T target) {
    return new SpeedTestFragmentUnbinder<T>(target);
  }
}
