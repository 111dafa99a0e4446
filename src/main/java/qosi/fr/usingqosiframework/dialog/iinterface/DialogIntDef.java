/*
 * Holds int codes, one per dialog use case, and an abstract getter and setter for the current
 * code, marked with the NavigationMode annotation.
 */
package qosi.fr.usingqosiframework.dialog.iinterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class DialogIntDef {

    public static final int TEST_ABORTION = 0;
    public static final int PERMISSION_EXAMPLE = 1;
    public static final int NUMBER_PICKER_DURATION = 2;
    public static final int NUMBER_PICKER_TRAFFIC = 3;
    public static final int NUMBER_PICKER_TEST_TYPE = 4;
    public static final int MAKE_DONATION_GO = 5;
    public static final int SOCIAL_MEDIA_GO = 6;

    /**
     * Source retention means the marker is dropped from class files and has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface NavigationMode {}


    @NavigationMode
    public abstract int getNavigationMode();

    public abstract void setNavigationMode(@NavigationMode int mDialogUseCase);
}
