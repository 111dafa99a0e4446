/*
 * Callbacks a job uses to report finishing, failing with a description, or delivering a T result.
 */
package melnenix.SystemMetrics.Interfaces;

public interface IProgressResult<T> {

    void didFinished();

    void didFinishedWithError(String errorDescription);

    void didUploadResults(T source);
}
