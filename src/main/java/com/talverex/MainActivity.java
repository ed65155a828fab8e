/*
 * Hosts a single WebView that shows the course site, or shows a retry panel in its place when
 * there is no network. The start URL comes from the launching intent's URL extra and falls back to
 * a fixed address, and onNewIntent can load a new URL later. MyWebViewClient keeps every link
 * inside the view and writes each requested address back into webUrl, which the retry button
 * reloads. A progress dialog shown at the first load stays up until a page finishes loading. The
 * back key walks the page history before it closes the activity.
 */
package com.talverex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

public class MainActivity extends Activity {
    WebView webView;
    private RelativeLayout connectionLayout;
    private Button btnTryAgain;
    ProgressDialog mProgress;
    boolean isFirstTime = true;
    SharedPreferences pref;

    /**
     * Start page used when the intent gives no URL extra. Each link the user follows overwrites
     * it, so a retry reloads the last requested page.
     */
    private String webUrl = "http://course-site.example/quantitative-aptitude/";

    private static final String TAG = MainActivity.class
            .getSimpleName();


    AlertDialog.Builder alert;
    private String regId = "";




    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Opens the same preferences file that the token service writes to; only the first-time
        // flag is read from it here.
        pref = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
        isFirstTime = pref.getBoolean("isFirstTime", true);
        System.out.println("isFirstTime : " + isFirstTime);

        connectionLayout = findViewById(R.id.connectionLayout);
        btnTryAgain = findViewById(R.id.btnTryAgain);

        try {
            // When the intent has no extras, getExtras returns null and this call throws. The
            // catch then keeps the default webUrl.
            webUrl = getIntent().getExtras().getString(Constant.URL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView = findViewById(R.id.webView1);
        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // Allow JavaScript to open windows automatically
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Stop local links and redirects from opening in browser instead of
        // WebView
        webView.setWebViewClient(new MyWebViewClient());
        webView.requestFocus(View.FOCUS_DOWN);

        Log.e(TAG, "onCreate: webUrl " + webUrl );

        // The page is loaded and the progress dialog shown only when a network is up. Otherwise
        // the retry panel replaces the WebView, and nothing loads until the button is pressed.
        if (Utils.isNetworkAvailable(MainActivity.this)) {
            mProgress = ProgressDialog.show(this, "",
                    "Please wait for a moment...");

            webView.loadUrl(webUrl);
            connectionLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            connectionLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
            // Retry checks the network again and toggles the same two views. The settings and
            // client are applied again before webUrl is reloaded, and webUrl may by now hold a
            // link the user followed rather than the start page.
            btnTryAgain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!Utils.isNetworkAvailable(MainActivity.this)) {
                        connectionLayout.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    } else {
                        connectionLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        System.out.println("webUrl : " + webUrl);
                        if (webUrl.length() == 0) {
                            webView.loadUrl(webUrl);
                        } else {
                            // Enable Javascript
                            webView.getSettings().setJavaScriptEnabled(true);
                            // Allow JavaScript to open windows automatically
                            webView.getSettings()
                                    .setJavaScriptCanOpenWindowsAutomatically(true);
                            // Stop local links and redirects from opening in browser instead of
                            // WebView
                            webView.setWebViewClient(new MyWebViewClient());
                            webView.requestFocus(View.FOCUS_DOWN);
                            webView.loadUrl(webUrl);
                        }
                    }
                }
            });

        //To stop webView long click
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true consumes the long press, so the WebView starts no text selection or
            // context menu.
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled. Back moves one page back in the history, or closes the
        // activity at the first page, and returning true stops the system from also handling the
        // key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Keeps navigation inside this WebView and dismisses the first-load progress dialog.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is stored before the network check, so the retry button can load this link
            // if the connection is down. Returning true tells the WebView that the app handled the
            // URL itself, which it does by loading it into the same view.
            webUrl = url;
            if (!Utils.isNetworkAvailable(MainActivity.this)) {
                connectionLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                view.loadUrl(url);
                connectionLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The dialog exists only from the first load in onCreate. Clearing the field after
            // dismissing it means later page loads skip this block.
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }
        }
    }


    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        // Runs when an intent is delivered to an instance that already exists. Its URL extra is
        // loaded directly, without the network check or the webUrl update done on the other paths.
        if(newIntent!=null && newIntent.getExtras()!=null){

            String newUrl = newIntent.getExtras().getString(Constant.URL);
            Log.e(TAG, "onNewIntent: URL " + newUrl );
            webView.loadUrl(newUrl);
        }

    }
}
