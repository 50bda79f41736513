/*
 * Sends a Volley POST whose form parameters come from the supplied map, and decodes the reply body
 * with Gson into a MessageResponse for the listener. Volley calls getParams and getHeaders while
 * sending, parseNetworkResponse on the raw reply, and deliverResponse with the parsed value. A
 * charset or JSON syntax failure is returned as a ParseError, which goes to the error listener
 * instead.
 */
package com.lorlavan.tpvvinapplibrary.g;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorlavan.tpvvinapplibrary.model3.MessageResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class GsonRequest<T> extends Request<T> {
    public final Gson gson = new Gson();
    /**
     * The parsed object is always a MessageResponse whatever T is, so T must be a type that a
     * MessageResponse can be assigned to.
     */
    public final Class<T> responseClass = (Class<T>)MessageResponse.class;
    /**
     * headers stays null, so getHeaders always falls back to the defaults of Request.
     */
    public final Map<String, String> headers = null;
    public final Map<String, String> params;
    public final Response.Listener<T> listener;

    public GsonRequest(final String url, final Map<String, String> params, final Response.Listener<T> responseListener, final Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.listener = responseListener;
    }

    public final void deliverResponse(final T response) {
        listener.onResponse(response);
    }

    public final Map<String, String> getHeaders() throws AuthFailureError {
        return (this.headers != null) ? this.headers : super.getHeaders();
    }

    public final Map<String, String> getParams() throws AuthFailureError {
        // With null params, the Request default is used and no form body is built.
        return (this.params != null) ? this.params : super.getParams();
    }

    public final Response<T> parseNetworkResponse(final NetworkResponse response) {
        try {
            // The body is decoded with the charset named in the response headers.
            final String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is derived from the response's cache headers, so the queue's disk
            // cache can reuse the reply.
            return Response.success(this.gson.fromJson(json, this.responseClass), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e) {
            // Only these two exception types are turned into ParseError; any other runtime
            // exception from parsing is not caught here.
            return Response.error(new ParseError(e));
        }
        catch (JsonSyntaxException e2) {
            return Response.error(new ParseError(e2));
        }
    }
}
