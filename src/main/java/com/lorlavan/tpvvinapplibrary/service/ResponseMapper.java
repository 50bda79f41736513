package com.lorlavan.tpvvinapplibrary.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.model.GenericPaymentResponse;
import com.lorlavan.tpvvinapplibrary.model3.MessageResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a signed message response into a GenericPaymentResponse and hands it to the listener.
 */
public final class ResponseMapper implements Service.Callback {

    public final ServiceHolder.ResultListener callback;

    public ResponseMapper(ServiceHolder.ResultListener listener) {
        callback = listener;
    }

    @Override
    public void onSuccess(Object result) {
        MessageResponse message = (MessageResponse) result;
        GenericPaymentResponse response = new GenericPaymentResponse();
        try {

            // The mensaje field is itself JSON text; anything that fails to parse, a missing one
            // included, is reported as error 5548 MAPPING_ERROR.
            JSONObject jsObj = new JSONObject(String.valueOf(message.getMessage()));
            Gson gson = new GsonBuilder().create();
            response = gson.fromJson(jsObj.toString(), GenericPaymentResponse.class);
        } catch (JSONException e) {
            callback.onError(new ErrorResponse("5548", "MAPPING_ERROR"));
            // Returning here keeps onSuccess from also firing after the error was reported.
            return;
        }
        callback.onSuccess(response);

    }

    /**
     * The error object is expected to be an ErrorResponse; any other type throws
     * ClassCastException.
     */
    @Override
    public void onError(Object error) {
        callback.onError((ErrorResponse) error);
    }

}
