// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID), which needs a
// Firebase project and Google's backend: no token is ever issued.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The token, or null while none has been issued, as here always. */
    public String getToken() {
        return null;
    }
}
