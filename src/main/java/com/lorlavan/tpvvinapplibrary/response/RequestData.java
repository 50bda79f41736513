/*
 * Gson fills the three fields from the gateway's JSON by their Ds_ names, and getValue turns them
 * into the form body posted to the payment page.
 */
package com.lorlavan.tpvvinapplibrary.response;

import com.google.gson.annotations.SerializedName;
import com.lorlavan.tpvvinapplibrary.text.StringAppender;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The signed request that the gateway hands back, to be posted to its payment page.
 */
public final class RequestData {

    @SerializedName("Ds_SignatureVersion")
    private String signatureVersion;

    @SerializedName("Ds_MerchantParameters")
    private String merchantParameters;

    @SerializedName("Ds_Signature")
    private String signature;

    /**
     * The three values as a URL-encoded form body.
     */
    public final byte[] getValue() {
        StringBuilder body = new StringBuilder();
        // Each value is URL-encoded, so the Base64 characters '+', '/' and '=' become %2B, %2F and
        // %3D and cannot break the key=value&key=value layout.
        StringAppender.appendParts(body, "Ds_SignatureVersion", '=', encode(signatureVersion)).append('&');
        StringAppender.appendParts(body, "Ds_MerchantParameters", '=', encode(merchantParameters)).append('&');
        StringAppender.appendParts(body, "Ds_Signature", '=', encode(signature));
        return body.toString().getBytes();
    }

    private static String encode(String value) {
        // URLEncoder.encode throws NullPointerException for a null value, so all three fields must
        // be filled before getValue runs.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
