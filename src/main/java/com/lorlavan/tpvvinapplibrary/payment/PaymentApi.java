package com.lorlavan.tpvvinapplibrary.payment;

import android.net.Uri;
import android.util.Base64;

import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.UseCase;
import com.lorlavan.tpvvinapplibrary.e.RequestJson;
import com.lorlavan.tpvvinapplibrary.response.OrderResponse;
import com.lorlavan.tpvvinapplibrary.usecase.PaymentUseCase;

/**
 * Reads the outcome of a web-view payment from the URL OK or KO that the payment page redirects
 * to: Ds_MerchantParameters is the Base64 of a flat JSON object of Ds_ keys.
 */
public final class PaymentApi extends UseCase {

    /**
     * Runs on the caller's thread and reports through callback before returning, so callback must
     * already be set.
     */
    @Override
    public final void execute(Request request) {
        Uri uri = Uri.parse(((UrlRequest) request).url);
        OrderResponse order;
        Boolean approved;
        try {
            String json = new String(Base64.decode(uri.getQueryParameter("Ds_MerchantParameters"), Base64.DEFAULT), "UTF-8");
            // The signature is taken from the redirect URL and stored; it is not checked here.
            order = new OrderResponse(RequestJson.parseToMap(json), uri.getQueryParameter("Ds_Signature"));
            approved = PaymentUseCase.isResponseCodeValid(null, order.responseCode());
        } catch (Exception e) {
            // no parameters, not Base64, not JSON, or a Ds_Response that is not a number
            callback.onError(new Result(new ErrorResponse("5548", "MAPPING_ERROR")));
            return;
        }
        // As for a direct payment, a declined Ds_Response comes back under the code "78".
        if (approved) {
            callback.onSuccess(new Result(order));
        } else {
            // The description carries the raw Ds_Response text, so the caller sees the gateway's
            // own code.
            callback.onError(new Result(new ErrorResponse("78", order.responseCode())));
        }
    }

    /**
     * The full redirect URL, query string included.
     */
    public static final class UrlRequest implements Request {
        public final String url;

        public UrlRequest(String url) {
            this.url = url;
        }
    }

    /**
     * Holds either the order read from the redirect or the error; the other stays null.
     */
    public static final class Result implements Response {
        public OrderResponse order;
        public ErrorResponse error;

        public Result(OrderResponse order) {
            this.order = order;
        }

        public Result(ErrorResponse error) {
            this.error = error;
        }
    }
}
