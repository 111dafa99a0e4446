package qosi.fr.usingqosiframework.data.bus;

/** asks the home screen to hide the keyboard */
public class HideKeyboardEvent {
}
