package qosi.fr.usingqosiframework.util;

public class Master {

    /**
     * Whether the app is always the master application
     */
    public static final boolean SOPRASTERIA_MASTER_APP = false;

    /**
     * Whether the master status depends on the current MccMnc
     */
    public static final boolean SOPRASTERIA_USING_MCCMNC = false;

    /**
     * The MccMnc must match this string exactly for the app to be master when the MccMnc mode is
     * on.
     */
    public static final String SOPRASTERIA_MASTER_MCCMNC = "20801";

    /**
     * Checks whether the app, depending on the current MccMnc, is the master application
     * @param currentMccMnc current MccMnc found in running app
     * @return true if is the masterApp
     */
    public static boolean isAppMaster (String currentMccMnc) {
        boolean isMaster = false;

        // The first flag wins over the MccMnc check. With both flags false as shown, this method
        // always returns false and never reads currentMccMnc.
        if (SOPRASTERIA_MASTER_APP) {
            isMaster = true;
        } else {
            if (SOPRASTERIA_USING_MCCMNC) {
                // A null currentMccMnc throws here only when the MccMnc mode is on.
                if (currentMccMnc.compareTo(SOPRASTERIA_MASTER_MCCMNC) == 0) {
                    isMaster = true;
                }
            }
        }

        return isMaster;
    }


}
