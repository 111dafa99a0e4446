/*
 * Binds a ReminderPreferenceDialog's views: three option containers for day, time and date, and
 * three value text views. Tapping a value view calls selectDay, selectTime or selectDate. Each
 * value view is looked up once and serves as both the typed field and the click target. It is also
 * kept in a private field so unbind can detach its listener. unbind works only once; it nulls the
 * six dialog fields and removes all three listeners.
 */
package qosi.fr.usingqosiframework.util;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class ReminderPreferenceDialog_ViewBinding implements Unbinder {
  private ReminderPreferenceDialog target;

  /**
   * Day value view, kept so unbind can remove its listener.
   */
  private View view7f0a0208;

  /**
   * Time value view, kept for the same purpose.
   */
  private View view7f0a020a;

  /**
   * Date value view, kept for the same purpose.
   */
  private View view7f0a0206;

  public ReminderPreferenceDialog_ViewBinding(final ReminderPreferenceDialog target, View source) {
    this.target = target;

    // The containers stay plain Views, since only the value views need TextView access.
    target.optionDay = Utils.findRequiredView(source, R.id.option_day, "field 'optionDay'");
    target.optionTime = Utils.findRequiredView(source, R.id.option_time, "field 'optionTime'");
    target.optionDate = Utils.findRequiredView(source, R.id.option_date, "field 'optionDate'");
    View view;
    // The local view is reused for each value view in turn. castView throws if the found view is
    // not a TextView.
    view = Utils.findRequiredView(source, R.id.option_day_value, "field 'optionDayValue' and method 'selectDay'");
    target.optionDayValue = Utils.castView(view, R.id.option_day_value, "field 'optionDayValue'", TextView.class);
    view7f0a0208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_time_value, "field 'optionTimeValue' and method 'selectTime'");
    target.optionTimeValue = Utils.castView(view, R.id.option_time_value, "field 'optionTimeValue'", TextView.class);
    view7f0a020a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_date_value, "field 'optionDateValue' and method 'selectDate'");
    target.optionDateValue = Utils.castView(view, R.id.option_date_value, "field 'optionDateValue'", TextView.class);
    view7f0a0206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
  }

  @Override
  public void unbind() {
    ReminderPreferenceDialog target = this.target;
    // Throws on a second call, so the listeners are never removed twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionDay = null;
    target.optionTime = null;
    target.optionDate = null;
    target.optionDayValue = null;
    target.optionTimeValue = null;
    target.optionDateValue = null;

    view7f0a0208.setOnClickListener(null);
    view7f0a0208 = null;
    view7f0a020a.setOnClickListener(null);
    view7f0a020a = null;
    view7f0a0206.setOnClickListener(null);
    view7f0a0206 = null;
  }
}
