/*
 * Hosts one WebView showing the site at Utils.BASE_URL, with swipe-to-refresh, a progress bar, a
 * bottom banner and an interstitial ad. The activity registers itself with a MyWebClient and a
 * MyChromeClient, so the WebView's page start, progress, finish and error events come back into
 * the callbacks here. Those callbacks drive the progress bar, the refresh spinner, the powered-by
 * overlay and the ad counter. onPageStartedLoading and onPageLoaded share the first-load flag and
 * the counter, and onDestroy detaches both clients.
 */
package com.meldano.jamiiforumstanzania;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements MyWebClient.WebClientListener,
        MyChromeClient.ChromeClientListener {
    private WebView webView;
    private LinearLayout poweredBy;
    private MyWebClient webClient;
    private SwipeRefreshLayout refresher;
    private ProgressBar progressBar;
    private MyChromeClient chromeClient;
    /**
     * Set true in onCreate and cleared by onPageStartedLoading; onPageLoaded keeps the powered-by
     * overlay over the WebView only while it is still set.
     */
    private boolean isFirstTimeLoadingPage = false;
    /**
     * Counts page starts and is never reset, so the interstitial fires on every multiple of
     * Utils.INTERSTITIAL_THRESHOLD.
     */
    private int fullScreenAdCounter = 0;

    private AdView bottomAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Initialize layout views
        webView = findViewById(R.id.web_view);
        refresher = findViewById(R.id.refresher);
        refresher.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        progressBar = findViewById(R.id.progress_bar);
        poweredBy = findViewById(R.id.powered_by);
        bottomAdView = findViewById(R.id.ad_view_bottom);

        isFirstTimeLoadingPage = true; //to know if page being loaded first time

        //Setup Web View Settings
        WebSettings settings = webView.getSettings();
        // Scripts must run for the site to work; media may also start without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);

        // The client opens outside links with this application context, which is why it adds
        // FLAG_ACTIVITY_NEW_TASK to the chooser.
        webClient = new MyWebClient(Utils.BASE_URL, getApplicationContext());
        webClient.setClientListener(this);
        webView.setWebViewClient(webClient);

        chromeClient = new MyChromeClient();
        chromeClient.setChromeListener(this);
        webView.setWebChromeClient(chromeClient);

        // Both clients are attached before this call, so the first page's start, progress and
        // finish events reach this activity.
        webView.loadUrl(Utils.BASE_URL); //load the site

        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                // The bar is shown at once; onPageLoaded hides it and stops the spinner when the
                // reload finishes.
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        showBottomBanner(); //show the bottom ad banner
        loadInterstitial();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the listeners are cleared, both clients skip their callbacks, so WebView events
        // after destruction do not touch these views.
        if(webClient != null)
            webClient.releaseResources();
        if(chromeClient != null)
            chromeClient.releaseResources();
    }

    @Override
    public void onPageLoaded() {
        refresher.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        progressBar.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
        // If the flag is still set, the overlay stays up and the WebView hidden; onProgressChanged
        // swaps them once progress passes 50.
        if(isFirstTimeLoadingPage){
            poweredBy.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }else{
            poweredBy.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        //Reset progress for the next load
        progressBar.setProgress(0);

        // With a threshold of 3 and one increment per page start, the first two finished pages
        // show nothing, the third (counter 3) shows the ad, then the sixth, and so on.
        if(Utils.shouldShowInterstitial() && fullScreenAdCounter % Utils.INTERSTITIAL_THRESHOLD == 0)
            mInterstitialAd.show();
    }

    @Override
    public void onProgressChanged(int newProgress) {
        //Update progress bar - animate for API >=24
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            progressBar.setProgress(newProgress, true);
        }else{
            progressBar.setProgress(newProgress);
        }

        //Remove powered by view once the page is halfway loaded
        if(newProgress > 50 && poweredBy.getVisibility() == View.VISIBLE){
            // Example: at progress 51 the overlay is swapped for the WebView; the visibility check
            // makes this happen only once while the overlay is up.
            poweredBy.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStartedLoading() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // Clearing the flag here means every onPageLoaded after a page start shows the WebView
        // instead of the overlay.
        isFirstTimeLoadingPage = false;
        if(Utils.shouldShowInterstitial())
            fullScreenAdCounter++; //Increment ads counter
    }

    @Override
    public void onLoadError() {
        AppToast.showToast(getApplicationContext(), getResources().getString(R.string.network_error));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; the activity handles back only when there is
        // none.
        if(webView.canGoBack()){
            //WebView has back history
            webView.goBack();
        }else{
            //WebView has no back history
            super.onBackPressed();
        }
    }

    private void showBottomBanner(){
        //Load ads in the bottom banner
        AdRequest adRequest = new AdRequest.Builder().build();
        bottomAdView.loadAd(adRequest);
    }

    private void loadInterstitial(){
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(Utils.INTERSTITIAL_AD_UNIT);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //Load another
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
