package com.lorlavan.tpvvinapplibrary.webviewPayment;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlavan.tpvvinapplibrary.TPVVConstants;

/**
 * The payment page's WebViewClient: while TPVVConstants.FLAG_OVERRIDE_URL_WEBVIEW is set, every
 * URL the page navigates to goes to the listener, which looks for the URL OK or KO. The page
 * itself goes on loading.
 */
public final class TPVVWebViewClient extends WebViewClient {

    public final PaymentListener listener;
    public final Activity activity;

    public TPVVWebViewClient(PaymentListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public interface PaymentListener {

        void handleUrlLoading(String url);

        void onPageFinished(WebView view);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With the flag clear, navigations are not reported to the listener at all.
        if (TPVVConstants.FLAG_OVERRIDE_URL_WEBVIEW) {
            listener.handleUrlLoading(url);
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished(view);
    }
}
