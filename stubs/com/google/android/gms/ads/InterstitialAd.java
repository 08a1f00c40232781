// Stand-in for the Google Mobile Ads SDK, which no registry here serves: shows and fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** A full-screen ad; requests are logged, and show() closes at once as there is no ad to show. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i(AdRequest.TAG, "interstitial ad requested: " + adUnitId);
    }

    public void show() {
        Log.i(AdRequest.TAG, "interstitial ad shown: " + adUnitId);
        if (listener != null)
            listener.onAdClosed();
    }
}
