package qosi.fr.usingqosiframework.data.bus;

/** the valid button of the profile pager was clicked: type 0 is the login form, 1 the sign-up form */
public class ProfilAskForValidFormEvent {
    public final int type;

    /**
     * The sign-up fragment acts on type 1 and ignores any other type.
     */
    public ProfilAskForValidFormEvent(int type) {
        this.type = type;
    }
}
