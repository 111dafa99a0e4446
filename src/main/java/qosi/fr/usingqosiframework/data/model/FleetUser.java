package qosi.fr.usingqosiframework.data.model;

/** the fleet name and secret typed in the fleet form */
public class FleetUser {

    /**
     * Both fields stay null until set, so the getters may return null.
     */
    private String mName;
    private String mPassword;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }
}
