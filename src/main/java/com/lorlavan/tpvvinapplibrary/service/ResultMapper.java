/*
 * Turns a MessageResponse into the final payment outcome. The "mensaje" text is parsed as JSON and
 * mapped by Gson to ApiResponse. Its code then selects the success or error branch of the
 * originating request's callback, which is reached by casting the listener to ErrorForwarder.
 * Transport errors go straight to the listener's onError.
 */
package com.lorlavan.tpvvinapplibrary.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.model3.MessageResponse;
import com.lorlavan.tpvvinapplibrary.payment.ErrorForwarder;
import com.lorlavan.tpvvinapplibrary.payment.PaymentRequest;
import com.lorlavan.tpvvinapplibrary.response.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultMapper implements Service.Callback {

    public final ServiceHolder.ErrorListener callback;

    public ResultMapper(ServiceHolder.ErrorListener listener) {
        callback = listener;
    }

    @Override
    public void onSuccess(Object result) {
        MessageResponse message = (MessageResponse) result;
        ApiResponse apiResponse = new ApiResponse();
        try {

            JSONObject jsObj = new JSONObject(String.valueOf(message.getMessage()));

            Gson gson = new GsonBuilder()
                    .create();

            // Passing the text through JSONObject first means only text that parses as a JSON
            // object reaches Gson.
            apiResponse = gson.fromJson(jsObj.toString(), ApiResponse.class);

        } catch (JSONException e) {
            // A parse failure, or a missing message, is reported as 5548 MAPPING_ERROR and stops
            // before any success path runs.
            e.printStackTrace();
            callback.onError(new ErrorResponse("5548", "MAPPING_ERROR"));
            return;
        }

        // The listener must be an ErrorForwarder or this cast throws ClassCastException; its
        // request field holds the callback that receives the outcome.
        ErrorForwarder forwarder = (ErrorForwarder) callback;
        String code = apiResponse.getCode();
        // throws NumberFormatException on a non-numeric code
        Integer.parseInt(code);
        // Only the exact string "0" means success; any other numeric code, "00" included, takes
        // the error branch with the code and description.
        if (code.equals("0")) {
            PaymentRequest.Response paymentResult = new PaymentRequest.Response(apiResponse.getDatosPeticion().getValue());
            forwarder.request.callback.onSuccess(paymentResult);
        } else {
            PaymentRequest.Response paymentResult = new PaymentRequest.Response(new ErrorResponse(apiResponse.getCode(),
                    apiResponse.getDesc()));
            forwarder.request.callback.onError(paymentResult);
        }

    }

    @Override
    public void onError(Object error) {
        callback.onError((ErrorResponse) error);
    }

}
