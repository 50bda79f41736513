package com.lorlavan.tpvvinapplibrary;

/**
 * Holds process-wide flags; they are static and not final, so a change affects every later
 * payment.
 */
public final class TPVVConstants {

    /**
     * While true, TPVVWebViewClient hands each URL the payment page navigates to to the redirect
     * handler.
     */
    public static boolean FLAG_OVERRIDE_URL_WEBVIEW = true;
}
