/*
 * Callback contract: a typed result on success, or an error with its call context.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.QSApiError;

public interface IApiCompletionHandler<T> {

    void onSuccess(T result);

    void onError(QSApiError apiError, String apiMethod, Object object);

}
