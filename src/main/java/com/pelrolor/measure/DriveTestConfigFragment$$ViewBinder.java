/*
 * Connects DriveTestConfigFragment to its layout. It looks up the count and interval text views
 * and the type switch, and attaches click handlers that call the fragment's addCount, removeCount,
 * addInterval, removeInterval and submit. It also fills the buttons list. Each clicked view is
 * stored on the unbinder that bind returns, so that object keeps those references after binding.
 */
package com.pelrolor.measure;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class DriveTestConfigFragment$$ViewBinder<T extends com.pelrolor.measure.DriveTestConfigFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    DriveTestConfigFragment$$Unbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description strings name the field or method each view was needed for, so a view missing
    // from the layout can be reported against it.
    target.countText = finder.castView((View) finder.findRequiredView(source, R.id.drive_count, "field 'countText'"), R.id.drive_count, "field 'countText'");
    target.intervalText = finder.castView((View) finder.findRequiredView(source, R.id.drive_interval, "field 'intervalText'"), R.id.drive_interval, "field 'intervalText'");
    target.type = finder.castView((View) finder.findRequiredView(source, R.id.drive_type_switch, "field 'type'"), R.id.drive_type_switch, "field 'type'");
    view = (View) finder.findRequiredView(source, R.id.drive_add_count, "method 'addCount'");
    unbinder.addCountView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs the fragment
    // method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.addCount();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.drive_remove_count, "method 'removeCount'");
    unbinder.removeCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.removeCount();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.drive_add_interval, "method 'addInterval'");
    unbinder.addIntervalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.addInterval();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.drive_remove_interval, "method 'removeInterval'");
    unbinder.removeIntervalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.removeInterval();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.button_launch, "method 'submit'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.submit();
      }
    });
    // Order matters: the fragment reads indexes 0 and 1 as add and remove count, and 2 and 3 as
    // add and remove interval, when it enables or disables them.
    target.buttons = Utils.listOf(
        (Button) finder.findRequiredView(source, R.id.drive_add_count, "field 'buttons'"),
        (Button) finder.findRequiredView(source, R.id.drive_remove_count, "field 'buttons'"),
        (Button) finder.findRequiredView(source, R.id.drive_add_interval, "field 'buttons'"),
        (Button) finder.findRequiredView(source, R.id.drive_remove_interval, "field 'buttons'"));
    return unbinder;
  }

  /**
   * Kept separate so a subclass can supply its own unbinder.
   */
  protected DriveTestConfigFragment$$Unbinder<T> createUnbinder(T target) {
    return new DriveTestConfigFragment$$Unbinder<>(target);
  }
}
