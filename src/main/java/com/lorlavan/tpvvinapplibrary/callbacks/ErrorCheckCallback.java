package com.lorlavan.tpvvinapplibrary.callbacks;

import android.webkit.ValueCallback;

import com.lorlavan.tpvvinapplibrary.webviewPayment.PaymentRedirectHandler;

/**
 * Flags the payment handler when the web page reports an error in the submitted data.
 */
public final class ErrorCheckCallback implements ValueCallback {
    public final PaymentRedirectHandler controller;

    public ErrorCheckCallback(PaymentRedirectHandler controller) {
        this.controller = controller;
    }

    @Override
    public final void onReceiveValue(final Object value) {
        // The cast assumes the script result arrives as a String; a non-String value throws
        // ClassCastException.
        String html = (String) value;
        // Only an exact substring match of this message marks the payment done; any other text
        // leaves the flag unchanged.
        if (html.contains("Error en datos enviados. Contacte con su comercio.")) {
            controller.paymentDone = Boolean.TRUE;
        }
    }
}
