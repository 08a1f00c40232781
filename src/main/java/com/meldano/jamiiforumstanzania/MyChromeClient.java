/*
 * Forwards the WebView's page-load progress, from 0 to 100, to one registered listener;
 * releaseResources drops that listener, after which progress events are ignored.
 */
package com.meldano.jamiiforumstanzania;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyChromeClient extends WebChromeClient {
    private ChromeClientListener listener;

    private static final String TAG = "MyChromeClient";

    public void setChromeListener(ChromeClientListener listener) {
        this.listener = listener;
    }

    public void releaseResources(){
        this.listener = null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if(listener != null) //listener may have been released
            listener.onProgressChanged(newProgress);
    }

    public interface ChromeClientListener{
        void onProgressChanged(int newProgress);
    }
}
