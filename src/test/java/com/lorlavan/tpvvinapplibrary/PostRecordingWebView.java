package com.lorlavan.tpvvinapplibrary;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView loads no page and keeps no postUrl: this one keeps what was posted. */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {

    String postedUrl;
    byte[] postedData;

    /**
     * Nothing is loaded. The URL and body are only kept for the test to read.
     */
    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }
}
