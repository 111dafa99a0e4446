/*
 * Base class for test screens. Subclasses must be able to abort their test, and showHistoric hands
 * a finished cycle to whichever host activity type can display results.
 */
package com.pelrolor.measure.test;

import android.support.v4.app.Fragment;

import com.pelrolor.historic.CycleHistoric;
import com.pelrolor.measure.DriveTestActivity;
import com.pelrolor.measure.SingleTestActivity;

public abstract class TestFragment extends Fragment {

  /**
   * Each subclass decides how an abort reaches its own runner.
   */
  public abstract void abortTest();

  public void showHistoric(CycleHistoric cycle) {
    // If the host is neither activity type, or the fragment is detached and getActivity returns
    // null, both instanceof checks fail and nothing is shown.
    if (getActivity() instanceof SingleTestActivity) {
      ((SingleTestActivity) getActivity()).showResult(cycle);
    } else if (getActivity() instanceof DriveTestActivity) {
      ((DriveTestActivity) getActivity()).showResult(cycle);
    }
  }
}
