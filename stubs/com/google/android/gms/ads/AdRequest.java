// Stand-in for the Google Mobile Ads SDK, which no registry here serves: shows and fetches no ad.
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {
    /** The one log tag under which the stand-in tells of each request. */
    static final String TAG = "AdsStandIn";

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
