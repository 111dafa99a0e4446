/*
 * Checked exception carrying a QSApiError kind, read back through getQsApiError, with an optional
 * message from the second constructor.
 */
package melnenix.TestModule.Model.Exceptions;

import melnenix.Webservices.QSApiError;

public class QSApiException extends Exception
{
    QSApiError qsApiError;

    public QSApiError getQsApiError() {
        return qsApiError;
    }

    /**
     * The exception message stays null here.
     */
    public QSApiException(QSApiError qsApiError)
    {
        this.qsApiError = qsApiError;
    }

    public QSApiException(QSApiError qsApiError, String description)
    {
        super(description);
        this.qsApiError = qsApiError;
    }
}
