/*
 * Checked exception whose QSTestError kind, set by the constructors taking that type, is read back
 * through getQsTestError; a message is optional.
 */
package melnenix.TestModule.Model.Exceptions;

public class QSTestException extends Exception
{
    private QSTestError qsTestError;

    public QSTestError getQsTestError() {
        return qsTestError;
    }

    /**
     * Leaves the exception message null.
     */
    public QSTestException(QSTestError qsTestError)
    {
        this.qsTestError = qsTestError;
    }

    public QSTestException(QSTestError qsTestError, String description)
    {
        super(description);
        this.qsTestError = qsTestError;
    }

    public QSTestException(int qsTestError, String description)
    {
        super(description);
    }
}
