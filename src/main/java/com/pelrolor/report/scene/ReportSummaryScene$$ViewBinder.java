/*
 * Connects ReportSummaryScene's views and click handlers for a given view source, finding each
 * view by id; findRequiredView fails if a view is absent. The five views are stored straight into
 * the scene's package-private fields. The three clickable zones are kept on the SceneUnbinder from
 * createUnbinder so they can be released later, and each gets a listener that calls back into the
 * scene.
 */
package com.pelrolor.report.scene;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelrolor.R;

public class ReportSummaryScene$$ViewBinder<T extends ReportSummaryScene>
  implements ViewBinder<T> {
  /**
   * The description strings name the field or method to report in the error raised when a required
   * view is missing.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    SceneUnbinder<T> template = createUnbinder(target);

    target.list = finder.castView(finder.findRequiredView(source, R.id.list, "field 'list'"), R.id.list, "field 'list'");
    target.dateText = finder.castView(finder.findRequiredView(source, R.id.report_date_text, "field 'dateText'"), R.id.report_date_text, "field 'dateText'");
    target.locationTypeText = finder.castView(finder.findRequiredView(source, R.id.report_location_type_text, "field 'locationTypeText'"), R.id.report_location_type_text, "field 'locationTypeText'");
    target.locationText = finder.castView(finder.findRequiredView(source, R.id.report_location_text, "field 'locationText'"), R.id.report_location_text, "field 'locationText'");
    target.commentEditText = finder.castView(finder.findRequiredView(source, R.id.report_comment, "field 'commentEditText'"), R.id.report_comment, "field 'commentEditText'");
    template.dateZone = finder.findRequiredView(source, R.id.report_date_zone, "method 'selectDate'");
    template.dateZone.setOnClickListener(new SelectDateClickListener(this, target));
    template.locationZone = finder.findRequiredView(source, R.id.report_location_zone, "method 'selectLocation'");
    template.locationZone.setOnClickListener(new SelectLocationClickListener(this, target));
    template.sendButton = finder.findRequiredView(source, R.id.report_send_button, "method 'sendReport'");
    template.sendButton.setOnClickListener(new SendReportClickListener(this, target));
    return template;
  }

  /**
   * Being protected, this can be overridden by a subclass to supply its own unbinder.
   */
  protected SceneUnbinder<T> createUnbinder(T target) {
    return new SceneUnbinder<>(target);
  }
}
