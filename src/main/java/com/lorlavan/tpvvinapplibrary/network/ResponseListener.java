/*
 * Volley success listener that casts each parsed response to MessageResponse and passes it to the
 * wrapped callback's onSuccess; a response of any other type throws ClassCastException.
 */
package com.lorlavan.tpvvinapplibrary.network;

import com.android.volley.Response;
import com.lorlavan.tpvvinapplibrary.model3.MessageResponse;
import com.lorlavan.tpvvinapplibrary.service.Service;

public final class ResponseListener implements Response.Listener {

    public final Service.Callback callback;

    public ResponseListener(Service.Callback cb) {
        callback = cb;
    }

    @Override
    public void onResponse(Object response) {
        MessageResponse message = (MessageResponse) response;
        callback.onSuccess(message);
    }
}
