/*
 * Checked exception whose QSGenericError kind, set by the constructors taking that enum, is read
 * back through getQsGenericError; a message is optional.
 */
package melnenix.TestModule.Model.Exceptions;

public class QSGenericException extends Exception
{
    private QSGenericError qsGenericError;

    public QSGenericError getQsGenericError() {
        return qsGenericError;
    }

    /**
     * Builds an exception with a null message, so only the kind is recorded.
     */
    public QSGenericException(QSGenericError qsGenericError)
    {
        this.qsGenericError = qsGenericError;
    }

    public QSGenericException(QSGenericError qsGenericError, String description)
    {
        super(description);
        this.qsGenericError = qsGenericError;
    }

    public QSGenericException(int qsGenericError, String description)
    {
        super(description);
    }
}
