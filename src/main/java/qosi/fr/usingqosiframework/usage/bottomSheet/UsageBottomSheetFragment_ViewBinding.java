/*
 * Wires four buttons of a UsageBottomSheetFragment so that clicking any of them calls the
 * fragment's getUsageOnClick with the clicked view. It also collects the same four buttons into
 * the fragment's buttonList. The binding keeps its own reference to each clicked view so that
 * unbind can detach the listeners and clear buttonList afterwards.
 */
package qosi.fr.usingqosiframework.usage.bottomSheet;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class UsageBottomSheetFragment_ViewBinding implements Unbinder {
  private UsageBottomSheetFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view; the listener captures the
   * fragment.
   */
  private View testBottomSheet1View;

  private View testBottomSheet2View;

  private View testBottomSheet3View;

  private View testBottomSheet4View;

  public UsageBottomSheetFragment_ViewBinding(final UsageBottomSheetFragment target, View source) {
    this.target = target;

    View view;
    // All four buttons call the same handler, and the clicked view is passed through so the
    // fragment can tell which button fired.
    view = Utils.findRequiredView(source, R.id.test_bottom_sheet_1, "method 'getUsageOnClick'");
    testBottomSheet1View = view;
    // The debouncing listener drops rapid repeated clicks, so one tap does not trigger the handler
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getUsageOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_bottom_sheet_2, "method 'getUsageOnClick'");
    testBottomSheet2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getUsageOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_bottom_sheet_3, "method 'getUsageOnClick'");
    testBottomSheet3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getUsageOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_bottom_sheet_4, "method 'getUsageOnClick'");
    testBottomSheet4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getUsageOnClick(clicked);
      }
    });
    // The four ids are looked up again as Buttons, so each view must be a Button. The list keeps
    // the order 1 to 4, and nulls are filtered out, although required lookups throw before
    // returning null.
    target.buttonList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.test_bottom_sheet_1, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.test_bottom_sheet_2, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.test_bottom_sheet_3, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.test_bottom_sheet_4, "field 'buttonList'", Button.class));
  }

  @Override
  public void unbind() {
    UsageBottomSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonList = null;

    // Clearing each listener breaks the view's reference back to the fragment through the
    // anonymous listener.
    testBottomSheet1View.setOnClickListener(null);
    testBottomSheet1View = null;
    testBottomSheet2View.setOnClickListener(null);
    testBottomSheet2View = null;
    testBottomSheet3View.setOnClickListener(null);
    testBottomSheet3View = null;
    testBottomSheet4View.setOnClickListener(null);
    testBottomSheet4View = null;
  }
}
