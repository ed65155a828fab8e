/*
 * Reacts to a new push token by saving it in shared preferences and then reporting it to the push
 * server on a background task. The request URL joins the server endpoint, the token and a
 * per-install user id. That id is generated once as a random UUID and reused from preferences
 * after that. The server's JSON reply is read for its Flag field, which is only logged, and any
 * failure ends the task with an empty result.
 */
package com.talverex;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.UUID;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    private static final String TAG = MyFirebaseInstanceIdService.class
            .getSimpleName();

    SharedPreferences pref;

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when
     * the InstanceID token is initially generated so this is where you would
     * retrieve the token.
     */

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token received");

        // Saving reg id to shared preferences
        sendRegistrationToServer(refreshedToken);

    }

    //Sending registration id to server
    private void sendRegistrationToServer(String refreshedToken) {
        // pref is assigned here before the task starts, and doInBackground reads this same field.
        // The task must therefore not be launched from any path that skips this assignment.
        pref = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Constant.REG_ID, refreshedToken);

        // Commit the edits!
        editor.commit();
        new SendDataToServer().execute(refreshedToken);

    }

    // AsyncTask to send data to server
    private class SendDataToServer extends AsyncTask<String, String, String> {

        String flag = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
             // An empty stored id means a first run. A new UUID is saved with commit, so every
             // later token refresh reports under the same user id.
             String strUUID = pref.getString("userId","");
            if (strUUID.length() == 0) {
                strUUID =UUID.randomUUID().toString();
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("userId", strUUID);
                editor.commit();
            }
            Log.e(TAG, "doInBackground: ID " + strUUID );
            try {
                String regId = params[0];

                // For a token abc and an id u1, this yields SERVER_URL followed by abc&UserID=u1.
                String url = Constant.SERVER_URL + regId + "&UserID="+ strUUID;
                Log.e(TAG, "doInBackground: sending registration to server");
                flag = JSONParser.getJSONObjectFromUrl(url).getString("Flag");
                Log.e(TAG, "doInBackground: RESULT OF FLAG : " + flag);
            } catch (Exception e) {
                e.printStackTrace();
                // Any error, including a reply without a Flag field, yields an empty string, which
                // onPostExecute treats as not successful.
                return "";
            }
            return flag;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equalsIgnoreCase("success")) {
                Log.e(TAG, "onPostExecute: RESULT OF SERVER " + s);
            }

        }

    }

}
