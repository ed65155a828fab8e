// Stand-in for Firebase's FirebaseInstanceId, which no registry here serves:
// it hands out a token that it generates, the same one for the life of the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; Firebase's returns null until generated.
     */
    public String getToken() {
        return token;
    }
}
