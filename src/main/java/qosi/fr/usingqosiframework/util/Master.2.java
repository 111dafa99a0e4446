package qosi.fr.usingqosiframework.util;

public class Master {

    public static final boolean SOPRASTERIA_USING_MCCMNC = false ;
    public static final boolean SOPRASTERIA_MASTER_APP = false ;
    public static final String SOPRASTERIA_MASTER_MCCMNC = "20801" ;

    public static boolean isAppMaster(String mccmnc) {
        return false;
    }
}
