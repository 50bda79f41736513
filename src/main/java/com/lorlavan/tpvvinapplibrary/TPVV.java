package com.lorlavan.tpvvinapplibrary;

import android.content.Context;
import android.content.Intent;

import com.lorlavan.tpvvinapplibrary.directPayment.DirectPaymentActivity;
import com.lorlavan.tpvvinapplibrary.webviewPayment.WebViewPaymentActivity;

/**
 * The library's start. Configure TPVVConfiguration, then start a payment with doDirectPayment (the
 * card form) or doWebViewPayment (the gateway's page); the outcome reaches the given callback.
 */
public final class TPVV {

    /**
     * One static slot: starting another payment replaces the callback of the earlier one, so only
     * the latest is held.
     */
    public static ResponseCallback mCallback;

    /**
     * Implemented by the caller: exactly one of these is called when a payment ends.
     */
    public interface ResponseCallback {

        void paymentResultOK(ResultResponse result);

        void paymentResultKO(ErrorResponse error);
    }

    public static void doDirectPayment(Context context, ResponseCallback callback) {
        Intent intent = start(context, callback, DirectPaymentActivity.class);
        // A stored-card reference pays without card data: the form shows masked, locked fields.
        String identifier = TPVVConfiguration.getIdentifier();
        // "REQUIRED" counts as no reference, so that value opens the ordinary card form.
        if (identifier != null && !identifier.equals("REQUIRED")) {
            // The extra key is spelled as it stands; whatever reads it must use exactly the same
            // text.
            intent.putExtra("withRefererence", identifier);
        }
        // The context is expected to be an Activity: the Intent has no FLAG_ACTIVITY_NEW_TASK,
        // which startActivity from other Contexts requires.
        context.startActivity(intent);
    }

    public static void doWebViewPayment(Context context, ResponseCallback callback) {
        context.startActivity(start(context, callback, WebViewPaymentActivity.class));
    }

    private static Intent start(Context context, ResponseCallback callback, Class<?> activity) {
        mCallback = callback;
        // Refreshed on every start, overwriting any value set through TPVVConfiguration.
        TPVVConfiguration.setPackageName(context.getPackageName());
        return new Intent(context, activity);
    }
}
