/*
 * Holds the gateway's top-level payment reply as Gson maps it: a result code, a description and
 * the nested payment data that PaymentResponseCallback inspects.
 */
package com.lorlavan.tpvvinapplibrary.model;

import com.google.gson.annotations.SerializedName;

public final class GenericPaymentResponse {

    @SerializedName("code")
    private String code;
    @SerializedName("desc")
    private String description;
    /**
     * Stays null when the reply has no datosRespuesta key, which sends PaymentResponseCallback to
     * its generic error branch.
     */
    @SerializedName("datosRespuesta")
    private PaymentResponseData paymentData;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public PaymentResponseData getPaymentData() {
        return paymentData;
    }

    @Override
    public String toString() {
        return "GenericResponseDP{" +
                "code='" + code + '\'' +
                ", desc='" + description + '\'' +
                ", datosRespuesta=" + paymentData +
                '}';
    }
}
