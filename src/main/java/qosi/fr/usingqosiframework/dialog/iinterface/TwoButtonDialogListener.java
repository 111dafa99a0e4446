/*
 * Receives a two-button dialog's confirm and cancel clicks with an id.
 */
package qosi.fr.usingqosiframework.dialog.iinterface;

public interface TwoButtonDialogListener   {
    void onValidButtonClick(int id);
    void onCancelButtonClick(int id);
}
