/*
 * Signature and message pair whose Gson names are "firma" and "mensaje", both set in the
 * constructor and exposed by no getter.
 */
package com.lorlavan.tpvvinapplibrary.model3;

import com.google.gson.annotations.SerializedName;

public final class SignedMessage {

    @SerializedName("firma")
    private String signature;

    @SerializedName("mensaje")
    private String message;

    public SignedMessage(String signature, String message) {
        this.signature = signature;
        this.message = message;
    }


}
