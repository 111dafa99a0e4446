/*
 * Serializable holder of a user reference and comment, set in the constructor and read through
 * getters. Being Serializable lets it travel inside a LaunchTestActivityEvent.
 */
package qosi.fr.usingqosiframework.data.model.test;

import java.io.Serializable;

public class UserObservationsOptions implements Serializable {

    private String mUserReference;
    private String mUserComment;

    public UserObservationsOptions(String userReference, String userComment) {
        mUserReference = userReference;
        mUserComment = userComment;
    }

    public String getmUserReference() {
        return mUserReference;
    }

    public String getmUserComment() {
        return mUserComment;
    }
}
