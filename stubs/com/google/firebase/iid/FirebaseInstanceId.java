// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), a push/sign-in service not served here.
// The token is whatever was last handed to setToken (null until then, as before the first registration).
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    // sets the token getToken() answers (the registration the service would hand out)
    public static void setToken(String newToken) {
        token = newToken;
    }

    public String getToken() {
        return token;
    }
}
