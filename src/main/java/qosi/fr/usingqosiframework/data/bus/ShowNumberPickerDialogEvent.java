package qosi.fr.usingqosiframework.data.bus;

/** asks for the number picker dialog with these values, for the option mIntDef names */
public class ShowNumberPickerDialogEvent {
    public final String[] mArray;
    public final int mIntDef;

    public ShowNumberPickerDialogEvent(String[] array, int intDef) {
        // Keeps the caller's array itself, so later changes to it show here.
        mArray = array;
        mIntDef = intDef;
    }
}
