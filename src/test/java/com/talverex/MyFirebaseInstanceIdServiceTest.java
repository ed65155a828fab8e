/*
 * Robolectric tests that starting MyFirebaseInstanceIdService stores the Firebase token under
 * Constant.REG_ID and registers it with the push server. setUp starts a local PushServer on a free
 * port and sets it as the HTTP proxy, so the service's requests to Constant.SERVER_URL reach it,
 * and AsyncTask work runs inline. refreshToken() resolves the service by its action, starts it,
 * drains the main looper and reads the outcome from the log line the service writes in
 * onPostExecute.
 */
package com.talverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIdServiceTest {
    /**
     * The token does not change within the process, so this equals what the service reads when it
     * runs.
     */
    private final String token = FirebaseInstanceId.getInstance().getToken();
    private final SharedPreferences pref = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
    private PushServer server;

    @Before
    public void setUp() throws Exception {
        // Constant.SERVER_URL's host is reached through a proxy on this machine: the stand-in
        server = new PushServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Background work runs synchronously on the calling thread; the result still goes through
        // the main looper, which refreshToken idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
    }

    // Starts the service as Firebase does with a new token; true when the server's Flag was "success"
    private boolean refreshToken() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(Constant.APP_PNAME);
        // Fails early if the manifest does not route the INSTANCE_ID_EVENT action to this service.
        assertEquals(MyFirebaseInstanceIdService.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.buildService(MyFirebaseInstanceIdService.class, event).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, pref.getString(Constant.REG_ID, null));
        return ShadowLog.getLogsForTag("MyFirebaseInstanceIdService").stream()
                .anyMatch(log -> log.msg.equals("onPostExecute: RESULT OF SERVER success"));
    }

    @Test
    public void refreshedTokenIsStoredAndRegisteredForOneUser() {
        assertTrue(refreshToken());
        String userId = pref.getString("userId", "");
        assertEquals(token, server.registration("YOUR_APP_ID", userId));
        // A second refresh must reuse the stored userId rather than create a new one.
        refreshToken();
        assertEquals(userId, pref.getString("userId", ""));
    }

    @Test
    public void unreachableServerIsSurvived() {
        server.stop();
        // The request fails with the server stopped; the test then only needs the token to be
        // stored and no success to be logged.
        assertFalse(refreshToken());
    }
}
