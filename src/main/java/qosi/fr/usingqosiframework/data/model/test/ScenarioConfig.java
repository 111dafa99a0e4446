/*
 * Three boolean flags are set once in the constructor and read through getters. No setters exist,
 * so changing a flag means building a new instance.
 */
package qosi.fr.usingqosiframework.data.model.test;

public class ScenarioConfig {
    private boolean mTestsChoiceExist;
    private boolean mGmapExist;
    private boolean mImageBackground;

    public ScenarioConfig(boolean testsChoiceExist, boolean gmapExist, boolean imageBackground) {
        mTestsChoiceExist = testsChoiceExist;
        mGmapExist = gmapExist;
        mImageBackground = imageBackground;
    }

    public boolean ismTestsChoiceExist() {
        return mTestsChoiceExist;
    }

    public boolean ismGmapExist() {
        return mGmapExist;
    }

    public boolean ismImageBackground() {
        return mImageBackground;
    }
}
