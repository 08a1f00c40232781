// Stand-in for the Google Mobile Ads SDK, which no registry here serves: shows and fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/** The banner's place in the layout; a request is only logged. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i(AdRequest.TAG, "banner ad requested");
    }
}
