/*
 * Pairs a picker choice with the int code mIntDef; both are public and set by the constructor.
 */
package qosi.fr.usingqosiframework.data.model.test;

public class UpdateNumberPickerUserChoiceEvent {

    public int mPickerChoice;
    public int mIntDef;

    public UpdateNumberPickerUserChoiceEvent(int pickerChoice, int intDef) {
        mPickerChoice = pickerChoice;
        mIntDef = intDef;
    }
}
