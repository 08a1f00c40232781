// Stand-in for the Google Mobile Ads SDK, which no registry here serves: shows and fetches no ad.
package com.google.android.gms.ads;

/** Told of ad events; does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
