/*
 * Holds constants shared by the activities and the token service: the preferences file name, the
 * preference and intent-extra keys, the push-registration endpoint and the package name.
 */
package com.talverex;

public class Constant {

    public static final String PREF_NAME = "Quantitative Aptitude";

    public static final String REG_ID = "regId";
    public static final String URL = "url";

    //  Server URL configuration
    public static final String SERVER_URL = "http://push-server.example/PushService/User?AppID=YOUR_APP_ID&RegistrationID=";

    // App package name
    public static final String APP_PNAME = "com.talverex";
}
