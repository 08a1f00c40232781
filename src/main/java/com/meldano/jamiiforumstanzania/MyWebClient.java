package com.meldano.jamiiforumstanzania;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebClient extends WebViewClient {
    private String baseUrl;
    private Context ctx;

    private static final String TAG = "MyWebClient";

    private WebClientListener listener;

    public MyWebClient(String baseUrl, Context ctx) {
        this.baseUrl = baseUrl;
        this.ctx = ctx;
    }

    public void releaseResources(){
        this.ctx = null;
        this.listener = null;
    }

    public void setClientListener(WebClientListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based overload is used by newer WebView versions and the string overload
        // below by older ones; both go through handleUri.
        Log.d(TAG, "shouldOverrideUrlLoading: "+request.getUrl());
        return handleUri(view, request.getUrl());
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "shouldOverrideUrlLoading chini: "+url);
        return handleUri(view, Uri.parse(url));
    }



    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(listener != null)
            listener.onPageStartedLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(listener != null)
            listener.onPageLoaded(); //notify listener about page load finish
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This is also called when a subresource fails, so one page can raise more than one error
        // toast.
        super.onReceivedError(view, request, error);
        if(listener != null)
            listener.onLoadError();
    }

    private boolean handleUri(WebView view, Uri uri){
        // if domain is base host, let webview load. else pass to an intent |chooser|
        String baseHost = Uri.parse(baseUrl).getHost();
        if(uri.getHost() != null && (uri.getHost().equals(baseHost) || ("www." + uri.getHost()).equals(baseHost))){
            view.loadUrl(uri.toString());
            // True stops the WebView from loading the URL again, because loadUrl above has already
            // started it.
            return true;
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if(ctx != null){
                Intent chooser = Intent.createChooser(intent, ctx.getResources().getString(R.string.open_with));
                // NEW_TASK is required because ctx is an application context, not an activity.
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(chooser);
                return true;  // app not handling the uri
            }else{
                // With no context left, no chooser can be started, so false lets the WebView load
                // the link itself.
                return false;
            }

        }

    }

    public interface WebClientListener{
        void onPageLoaded();
        void onLoadError();
        void onPageStartedLoading();
    }

}
