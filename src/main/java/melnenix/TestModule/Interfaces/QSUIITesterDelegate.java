package melnenix.TestModule.Interfaces;

import android.view.ViewGroup;

import melnenix.TestModule.Model.Exceptions.QSTestException;

/**
 * QSUIITesterDelegate
 * Delegate to provide a ui at test launch time
 *
 */

public interface QSUIITesterDelegate {

    /**
     * setEmbeddedLayout
     * @param Layout the layout coming from the main activity
     */
    void setEmbeddedLayout(ViewGroup Layout) throws QSTestException;
}
