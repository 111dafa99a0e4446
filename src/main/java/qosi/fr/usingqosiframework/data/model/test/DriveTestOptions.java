package qosi.fr.usingqosiframework.data.model.test;

import java.io.Serializable;

/**
 * Serializable so it can be carried inside LaunchTestActivityEvent, which is itself Serializable.
 */
public class DriveTestOptions implements Serializable {

    // number of test repetitions
    private int mTestCount;
    // interval between each test
    private int mTestInterval;
    // position of the chosen max test duration
    private int mMaxDurationPos;
    // position of the chosen max test traffic
    private int mMaxTrafficPos;

    /**
     * maxDuration and maxTraffic are positions of the chosen option, not a duration or a traffic
     * amount.
     */
    public DriveTestOptions(int testCount, int testInterval, int maxDuration, int maxTraffic) {
        mTestCount = testCount;
        mTestInterval = testInterval;
        mMaxDurationPos = maxDuration;
        mMaxTrafficPos = maxTraffic;
    }

    public int getmTestCount() {
        return mTestCount;
    }

    public int getmTestInterval() {
        return mTestInterval;
    }

    public int getmMaxDurationPos() {
        return mMaxDurationPos;
    }

    public int getmMaxTrafficPos() {
        return mMaxTrafficPos;
    }
}
