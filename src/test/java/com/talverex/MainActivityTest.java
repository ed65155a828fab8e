/*
 * Robolectric tests of MainActivity's screen: which of the WebView and the connection panel is
 * visible, which URL was loaded, the progress dialog, link taps, the back key and new intents.
 * Every test calls open() first, which builds the activity and caches the controller, WebView and
 * WebView shadow that the other helpers read. Connectivity is controlled by swapping the shadow
 * ConnectivityManager's active network between the one captured at construction and null, so
 * setOnline(false) must come before open() to affect what onCreate does.
 */
package com.talverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOME = "http://course-site.example/quantitative-aptitude/";
    private static final String LESSON = HOME + "lesson-1";

    private final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
            .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured before any test changes it; this default network counts as connected, which the
     * online tests rely on, and setOnline(true) restores it.
     */
    private final NetworkInfo connected = connectivity.getActiveNetworkInfo();
    private ActivityController<MainActivity> controller;
    private WebView webView;
    private ShadowWebView web;

    private void setOnline(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? connected : null);
    }

    private MainActivity open(Intent intent) {
        // setup() runs create, start, resume and visible, so onCreate's choice between loading and
        // the panel has already been made when the fields are read.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        webView = controller.get().findViewById(R.id.webView1);
        web = shadowOf(webView);
        return controller.get();
    }

    private void tryAgain() {
        controller.get().findViewById(R.id.btnTryAgain).performClick();
    }

    // Online shows the WebView at url; offline (url null) shows the connection panel instead
    private void assertShowing(String url) {
        int panel = controller.get().findViewById(R.id.connectionLayout).getVisibility();
        assertEquals(url == null ? View.VISIBLE : View.GONE, panel);
        assertEquals(url == null ? View.GONE : View.VISIBLE, webView.getVisibility());
        // In the offline case the last loaded URL is not checked, so a panel shown after an
        // earlier load still passes.
        if (url != null) assertEquals(url, web.getLastLoadedUrl());
    }

    @Test
    public void opensUrlExtraOnlineAndDismissesProgressWhenLoaded() {
        open(new Intent().putExtra("url", LESSON));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait for a moment...", shadowOf(progress).getMessage());
        assertTrue(progress.isShowing());
        assertShowing(LESSON);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Robolectric does not load pages, so the test calls the registered client's
        // onPageFinished itself, and that call must dismiss the dialog shown at creation.
        web.getWebViewClient().onPageFinished(webView, LESSON);
        assertFalse(progress.isShowing());
    }

    @Test
    public void opensOfflineWithConnectionPanelAndLoadsNothing() {
        setOnline(false);
        open(new Intent());
        assertShowing(null);
        // Checks that nothing was loaded at all, not only that the WebView is hidden.
        assertNull(web.getLastLoadedUrl());
    }

    @Test
    public void tryAgainLoadsDefaultCourseOnlyOnceOnline() {
        setOnline(false);
        open(new Intent());
        // A tap while still offline must leave the panel up; only after going online does the same
        // tap load HOME, the page used when the intent has no url.
        tryAgain();
        assertShowing(null);
        setOnline(true);
        tryAgain();
        assertShowing(HOME);
    }

    @Test
    public void tappedLinkLoadsInWebViewOrShowsPanelOffline() {
        open(new Intent());
        // Returning true tells the WebView that the activity handles the link itself rather than
        // passing it on.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, LESSON));
        assertShowing(LESSON);
        setOnline(false);
        web.getWebViewClient().shouldOverrideUrlLoading(webView, HOME + "2");
        assertShowing(null);
        setOnline(true);
        tryAgain();
        // The link tapped while offline is remembered: the retry loads HOME + "2", not HOME or
        // LESSON.
        assertShowing(HOME + "2");
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        MainActivity activity = open(new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The shadow's flag decides what canGoBack reports, and so which branch of onKeyDown runs.
        web.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newUrlWhileOpenIsLoaded() throws Exception {
        MainActivity activity = open(new Intent());
        // singleTask is what routes a new url to the open screen's onNewIntent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager()
                .getActivityInfo(activity.getComponentName(), 0).launchMode);
        controller.newIntent(new Intent());
        // The first intent carries no url; the assertion only checks that the later one with a url
        // was loaded last.
        controller.newIntent(new Intent().putExtra("url", LESSON));
        assertEquals(LESSON, web.getLastLoadedUrl());
    }
}
