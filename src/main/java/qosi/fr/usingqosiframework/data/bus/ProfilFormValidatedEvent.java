package qosi.fr.usingqosiframework.data.bus;

/** the profile form was checked: whether it is valid */
public class ProfilFormValidatedEvent {
    public final boolean valid;

    /**
     * Posted by the sign-up fragment after it has marked the field errors.
     */
    public ProfilFormValidatedEvent(boolean valid) {
        this.valid = valid;
    }
}
