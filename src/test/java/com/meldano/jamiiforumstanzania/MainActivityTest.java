/*
 * Robolectric tests drive MainActivity through the shadows of its WebView, calling the activity's
 * WebViewClient and WebChromeClient callbacks directly instead of waiting on page loads. Before
 * each test, launch builds a fresh activity and caches its views and client. Helper methods feed
 * in progress values and count ad log lines. The tests cover the first load, back navigation,
 * pull-to-refresh, the swap from the powered-by view to the WebView, the error toast, link
 * routing, what happens after destroy, and ad requests and shows, which are counted from logged
 * messages.
 */
package com.meldano.jamiiforumstanzania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private WebViewClient webClient;
    private ProgressBar bar;
    private View poweredBy;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so every view and client is
        // in place before any test reads it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view);
        // The client is fetched once here. Tests that destroy the controller keep calling this
        // same instance, which is how they check late callbacks.
        webClient = shadowOf(webView).getWebViewClient();
        bar = activity.findViewById(R.id.progress_bar);
        poweredBy = activity.findViewById(R.id.powered_by);
    }

    /**
     * Progress reaches the activity only through its chrome client, so this calls
     * onProgressChanged directly with the given value.
     */
    private void progress(int newProgress) {
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, newProgress);
    }

    /**
     * Counts the lines logged under the ad tag that start with prefix. The count covers everything
     * since launch, so the interstitial request made at startup is already included.
     */
    private long adLogs(String prefix) {
        return ShadowLog.getLogsForTag("AdsStandIn").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    @Test
    public void launchLoadsTheForumWithJavaScript() {
        assertEquals(Utils.BASE_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void backWalksTheHistoryThenLeaves() {
        // Forcing canGoBack means the first press calls goBack exactly once and the activity
        // stays. The second press, with no history left, finishes the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsAndShowsTheBar() {
        // The bar is hidden first so that seeing it VISIBLE afterwards proves the refresh itself
        // showed it.
        bar.setVisibility(View.GONE);
        SwipeRefreshLayout refresher = activity.findViewById(R.id.refresher);
        // The listener is read from SwipeRefreshLayout's private mListener field because the
        // layout exposes no getter for it. Renaming that field breaks this test.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresher, "mListener").onRefresh();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void pageLoadMovesTheBarAndRevealsTheWebView() {
        webClient.onPageStarted(webView, Utils.BASE_URL, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, bar.getProgress());

        // 50 and 51 sit on either side of the threshold. At 50 the powered-by view still shows and
        // the WebView is hidden; at 51 they swap.
        progress(50);
        assertEquals(50, bar.getProgress());
        assertEquals(View.VISIBLE, poweredBy.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        progress(51);
        assertEquals(View.GONE, poweredBy.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        SwipeRefreshLayout refresher = activity.findViewById(R.id.refresher);
        // Refreshing is set beforehand so that onPageFinished has to clear it.
        refresher.setRefreshing(true);
        webClient.onPageFinished(webView, Utils.BASE_URL);
        assertFalse(refresher.isRefreshing());
        assertEquals(View.GONE, bar.getVisibility());
        // A non-null animation shows the bar was hidden through an animation, and its progress is
        // then reset to 0.
        assertNotNull(bar.getAnimation());
        assertEquals(0, bar.getProgress());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void loadErrorShowsTheNetworkErrorToast() {
        // WebResourceRequest is an interface, so a dynamic proxy builds one. Its boolean methods
        // return false and every other method returns null, and the error argument is null as
        // well, so the toast cannot depend on their details.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
        webClient.onReceivedError(webView, request, null);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forumLinksStayInsideAndOthersGoToAChooserUntilReleased() {
        // A link under BASE_URL loads inside the WebView and starts no activity. Any other link
        // opens a chooser with the open_with title and FLAG_ACTIVITY_NEW_TASK, wrapping an intent
        // whose data is the link, while the WebView keeps the forum URL.
        String forumLink = Utils.BASE_URL + "threads/1";
        assertTrue(webClient.shouldOverrideUrlLoading(webView, forumLink));
        assertEquals(forumLink, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        String outside = "https://example.org/page";
        assertTrue(webClient.shouldOverrideUrlLoading(webView, outside));
        assertEquals(forumLink, shadowOf(webView).getLastLoadedUrl());
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.open_with), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(outside, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());

        // After destroy, the same client returns false and starts nothing.
        controller.destroy();
        assertFalse(webClient.shouldOverrideUrlLoading(webView, outside));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void closeLeavesTheScreenAloneOnLateCallbacks() {
        // After full teardown, the three page callbacks leave the views in their launch state: bar
        // visible, powered-by visible, WebView hidden.
        controller.pause().stop().destroy();
        webClient.onPageStarted(webView, Utils.BASE_URL, null);
        progress(80);
        webClient.onPageFinished(webView, Utils.BASE_URL);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, poweredBy.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }

    @Test
    public void launchRequestsOneBanner() {
        assertEquals(1, adLogs("banner ad requested"));
    }

    @Test
    public void interstitialShowsAfterEveryThirdPageStartAndIsRequestedAgain() {
        // Each loop round is one page start and finish, and the show log appears only after the
        // third start. Showing closes the ad at once through onAdClosed, and the expected count
        // then goes from one request to two.
        assertEquals(1, adLogs("interstitial ad requested: " + Utils.INTERSTITIAL_AD_UNIT));
        for (int start = 1; start <= 3; start++) {
            webClient.onPageStarted(webView, Utils.BASE_URL, null);
            webClient.onPageFinished(webView, Utils.BASE_URL);
            assertEquals(start == 3 ? 1 : 0, adLogs("interstitial ad shown"));
        }
        assertEquals(2, adLogs("interstitial ad requested: " + Utils.INTERSTITIAL_AD_UNIT));
    }
}
