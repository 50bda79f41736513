/*
 * Posts a JSON payload to a URL through a shared Volley queue and routes the reply to a
 * Service.Callback. send puts the payload's text into a single form parameter and builds a
 * GsonRequest. That request's success goes to ResponseListener and its failure to
 * ErrorResponseListener. send then sets the retry policy and enqueues the request. The client and
 * the queue holder are both static instances created on first use.
 */
package com.lorlavan.tpvvinapplibrary.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.lorlavan.tpvvinapplibrary.ErrorResponse;
import com.lorlavan.tpvvinapplibrary.model3.MessageResponse;
import com.lorlavan.tpvvinapplibrary.g.GsonRequest;
import com.lorlavan.tpvvinapplibrary.g.VolleyQueueHolder;
import com.lorlavan.tpvvinapplibrary.service.Service;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ApiClient implements Service<String, JSONObject, MessageResponse, ErrorResponse> {

    public final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    public static ApiClient instance;

    /**
     * Only the first call's Context is kept; later calls return that same instance and ignore
     * their argument.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public void send(Object endpoint, Object payload, Callback listener) {
        // The endpoint must be a String and the payload a JSONObject, or these casts throw
        // ClassCastException.
        String url = (String) endpoint;
        JSONObject json = (JSONObject) payload;
        Map<String, String> params = new HashMap<>();
        params.put("datoEntrada", json.toString());

        GsonRequest<MessageResponse> request = new GsonRequest<>(url,
                params,
                new ResponseListener(listener),
                new ErrorResponseListener(listener));

        // Each attempt waits 20000 ms, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        request.setRetryPolicy(policy);

        // lazily create the shared request queue holder
        VolleyQueueHolder queueHolder;
        synchronized (VolleyQueueHolder.class) {
            if (VolleyQueueHolder.instance == null) {
                VolleyQueueHolder.instance = new VolleyQueueHolder(context);
            }
            queueHolder = VolleyQueueHolder.instance;
        }
        queueHolder.getQueue().add(request);
    }
}
