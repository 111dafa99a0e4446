/*
 * Wires a result fragment's layout into its fields: two map containers, five metric labels, two
 * circular progress bars, detail labels, a share button whose click calls shareTestResult(), and
 * several strings read from resources. Everything is resolved once in the constructor from the
 * given root view. unbind() nulls each view field, detaches the share listener, and can run only
 * once. The string fields are left set after unbind().
 */
package qosi.fr.usingqosiframework.test.result;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jackandphantom.circularprogressbar.CircleProgressbar;

import qosi.fr.usingqosiframework.R;

public class TestTabResult5GMarkFragment_ViewBinding implements Unbinder {
  private TestTabResult5GMarkFragment target;

  /**
   * Kept separately so unbind() can still reach the button to detach its listener after the
   * fragment's field is nulled.
   */
  private View shareBtnView;

  /**
   * target is final because the click listener below captures it.
   */
  public TestTabResult5GMarkFragment_ViewBinding(final TestTabResult5GMarkFragment target, View source) {
    this.target = target;

    View view;
    target.huaweiMapResultFrameLayout = Utils.findRequiredViewAsType(source, R.id.id_huawei_map_result_container, "field 'huaweiMapResultFrameLayout'", FrameLayout.class);
    target.googleMapResultFrameLayout = Utils.findRequiredViewAsType(source, R.id.id_google_map_result_container, "field 'googleMapResultFrameLayout'", FrameLayout.class);
    target.mLatencyDelayTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_1, "field 'mLatencyDelayTv'", TextView.class);
    target.mDlBitrateTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_2, "field 'mDlBitrateTv'", TextView.class);
    target.mUlBitrateTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_3, "field 'mUlBitrateTv'", TextView.class);
    target.mYoutubeDelayTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_4, "field 'mYoutubeDelayTv'", TextView.class);
    target.mWebDelayTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_5, "field 'mWebDelayTv'", TextView.class);
    target.mScoreOrDownloadTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_value_1, "field 'mScoreOrDownloadTv'", TextView.class);
    target.mUploadTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_value_2, "field 'mUploadTv'", TextView.class);
    target.mValue1Pb = Utils.findRequiredViewAsType(source, R.id.id_value_1_progress_bar, "field 'mValue1Pb'", CircleProgressbar.class);
    target.mValue2Pb = Utils.findRequiredViewAsType(source, R.id.id_value_2_progress_bar, "field 'mValue2Pb'", CircleProgressbar.class);
    // Found as a plain View first, so the same instance can both carry the click listener and be
    // cast into the image field.
    view = Utils.findRequiredView(source, R.id.id_share_test_result, "field 'mShareBtn' and method 'shareTestResult'");
    target.mShareBtn = Utils.castView(view, R.id.id_share_test_result, "field 'mShareBtn'", ImageView.class);
    shareBtnView = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a fast double tap
    // does not call shareTestResult() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTestResult();
      }
    });
    // Bound as an untyped View, so any view class works for this id.
    target.mRootView = Utils.findRequiredView(source, R.id.constraintLayout_test_result, "field 'mRootView'");
    target.mDetailTechno = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_techno, "field 'mDetailTechno'", ImageView.class);
    target.mDetailTechnoTv = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_techno_tv, "field 'mDetailTechnoTv'", TextView.class);
    target.mDetailUsage = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_usage, "field 'mDetailUsage'", ImageView.class);
    target.mDetailLocation = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_location, "field 'mDetailLocation'", TextView.class);
    target.mDetailDate = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_date, "field 'mDetailDate'", TextView.class);
    target.mDetailHour = Utils.findRequiredViewAsType(source, R.id.id_test_result_mini_time, "field 'mDetailHour'", TextView.class);
    // Holds the same four label instances already bound to mDlBitrateTv, mUlBitrateTv,
    // mYoutubeDelayTv and mWebDelayTv (icon ids 2 to 5), leaving out mLatencyDelayTv at id 1. Each
    // lookup is required and throws rather than returning null, so the list always has four
    // entries.
    target.mOptionalIconViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_2, "field 'mOptionalIconViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_3, "field 'mOptionalIconViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_4, "field 'mOptionalIconViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.id_test_result_icon_tv_5, "field 'mOptionalIconViews'", TextView.class));

    // Strings are read through the root view's context, so they follow that context's resources at
    // bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mShareFullStr = res.getString(R.string.test_result_share_msg_full);
    target.mShareSpeedStr = res.getString(R.string.test_result_share_msg_speed);
    target.mAppName = res.getString(R.string.share_app_text);
    target.mPoints = res.getString(R.string.test_result_points);
    // None of these string fields is cleared by unbind().
    target.restartTestMsg = res.getString(R.string.restart_testmsg);
  }

  @Override
  public void unbind() {
    TestTabResult5GMarkFragment target = this.target;
    // A second call finds target null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.huaweiMapResultFrameLayout = null;
    target.googleMapResultFrameLayout = null;
    target.mLatencyDelayTv = null;
    target.mDlBitrateTv = null;
    target.mUlBitrateTv = null;
    target.mYoutubeDelayTv = null;
    target.mWebDelayTv = null;
    target.mScoreOrDownloadTv = null;
    target.mUploadTv = null;
    target.mValue1Pb = null;
    target.mValue2Pb = null;
    target.mShareBtn = null;
    target.mRootView = null;
    target.mDetailTechno = null;
    target.mDetailTechnoTv = null;
    target.mDetailUsage = null;
    target.mDetailLocation = null;
    target.mDetailDate = null;
    target.mDetailHour = null;
    target.mOptionalIconViews = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it reachable.
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}
