package melnenix.TestModule.Interfaces;

import android.content.Context;

import melnenix.TestModule.Model.Exceptions.QSGenericException;

/**
 * QSIActivityContextDelegate
 * Delegate that provides update at runtime for uitests
 *
 */

public interface QSIActivityContextDelegate {

    /**
     * setActivityContext
     * @param context to notify of activity creation to provide context
     */
    public void setActivityContext(Context context) throws QSGenericException;
}
