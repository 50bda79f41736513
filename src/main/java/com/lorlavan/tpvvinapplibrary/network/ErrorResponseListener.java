package com.lorlavan.tpvvinapplibrary.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.service.Service;

/**
 * Volley's error side of ResponseListener: the HTTP status, when there was an answer, or "5548"
 * becomes the code, and the Volley error its description.
 */
public final class ErrorResponseListener implements Response.ErrorListener {

    public final Service.Callback callback;

    public ErrorResponseListener(Service.Callback cb) {
        callback = cb;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // networkResponse is null when no HTTP answer came, for example on a timeout or with no
        // connection; an answer with status 500 gives the code "500".
        String code = error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : "5548";
        callback.onError(new ErrorResponse(code, error.toString()));
    }
}
