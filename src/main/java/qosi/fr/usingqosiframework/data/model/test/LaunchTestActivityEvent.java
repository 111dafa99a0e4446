/*
 * Serializable carrier of a string plus drive-test options, and, depending on the constructor
 * used, either a scenario type or user observation options. The field a constructor does not set
 * stays null. All fields are public and can be changed after construction.
 */
package qosi.fr.usingqosiframework.data.model.test;

import java.io.Serializable;

public class LaunchTestActivityEvent implements Serializable {

    public String mString;
    public DriveTestOptions mDriveTestOptions;
    public UserObservationsOptions mUserObservationsOptions;
    public String mScenarioType;

    public LaunchTestActivityEvent(String string, DriveTestOptions driveTestOptions) {
        mString = string;
        mDriveTestOptions = driveTestOptions;
    }

    /**
     * Only this constructor sets mScenarioType; mUserObservationsOptions is left null.
     */
    public LaunchTestActivityEvent(String string, String scenarioType, DriveTestOptions driveTestOptions) {
        mString = string;
        mScenarioType = scenarioType;
        mDriveTestOptions = driveTestOptions;
    }

    public LaunchTestActivityEvent(String string, DriveTestOptions driveTestOptions, UserObservationsOptions userObservationsOptions) {
        mString = string;
        mDriveTestOptions = driveTestOptions;
        mUserObservationsOptions = userObservationsOptions;
    }
}
