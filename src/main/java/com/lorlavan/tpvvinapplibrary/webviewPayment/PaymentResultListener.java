/*
 * Receives the outcome of a PaymentRequest for the web payment screen. On success, the response
 * body is posted to the stored payment-page URL through the host activity. On error, the error is
 * reported to the app callback, and the progress bar is hidden before the activity closes.
 */
package com.lorlavan.tpvvinapplibrary.webviewPayment;

import android.view.View;

import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.TPVV;
import com.lorlavan.tpvvinapplibrary.UseCase;
import com.lorlavan.tpvvinapplibrary.payment.PaymentRequest;

/**
 * This listener allows you make the communication between {@link PaymentRedirectHandler} and {@link PaymentView}.
 *
 */

public final class PaymentResultListener implements UseCase.Callback {

    public final String url;
    /**
     * The host must be a WebViewPaymentActivity, because both callbacks cast it to that type.
     */
    public final PaymentRedirectHandler controller;

    public PaymentResultListener(PaymentRedirectHandler controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public final void onError(Object error) {
        PaymentRequest.Response input = (PaymentRequest.Response) error;
        // Any exception thrown while reporting, such as an unset TPVV.mCallback, is caught here,
        // so the progress bar is still hidden and the activity still finishes.
        try{TPVV.mCallback.paymentResultKO(new ErrorResponse(input.error.getCode(),input.error.getDesc()));}catch(Exception e){e.getMessage();}
        ((WebViewPaymentActivity) controller.host).progressBar.setVisibility(View.INVISIBLE);
        ((WebViewPaymentActivity) controller.host).finish();
    }

    @Override
    public final void onSuccess(Object result) {
        PaymentRequest.Response input = (PaymentRequest.Response) result;
        ((WebViewPaymentActivity) controller.host).postPaymentPage(controller, url, input.body);
    }
}
