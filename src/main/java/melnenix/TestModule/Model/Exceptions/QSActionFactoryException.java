package melnenix.TestModule.Model.Exceptions;

/**
 * Checked exception that carries a QSActionFactoryError besides its message.
 */
public class QSActionFactoryException extends Exception
{
    private QSActionFactoryError qsActionFactoryError;

    public QSActionFactoryError getQsActionFactoryError() {
        return qsActionFactoryError;
    }

    public QSActionFactoryException(QSActionFactoryError qsActionFactoryError, String description)
    {
        super(description);
        this.qsActionFactoryError = qsActionFactoryError;
    }
}
