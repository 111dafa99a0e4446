package melnenix.TestModule.Interfaces;

import melnenix.TestModule.Model.Exceptions.QSTestError;

/**
 * ICompletionHandler
 * Interface to handle Completion of asynchronous process
 *
 */

public interface ICompletionHandler<T> {

    /**
     * onSuccess
     * @param result to notify of a Success
     */
    public void onSuccess(T result);
    /**
     * onError
     * @param code the error code
     * @param error the error message
     * @param extra an extra object related to the error
     */
    public void onError(QSTestError code, String error, Object extra);
}
