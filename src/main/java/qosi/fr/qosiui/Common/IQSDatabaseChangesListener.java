package qosi.fr.qosiui.Common;

public interface IQSDatabaseChangesListener {
    /**
     * Boxed, so implementations must accept null.
     */
    void onDatabaseSizeChanged(Integer size);
}
