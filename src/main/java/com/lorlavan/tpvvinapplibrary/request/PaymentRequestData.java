/*
 * Holds a payment request's fields and exposes them in two forms: Gson serialization through the
 * @SerializedName keys, and toMap, which builds a flat string map under the same keys. so and
 * version start with fixed values and have no setters, while callers supply the other fields
 * through the setters.
 */
package com.lorlavan.tpvvinapplibrary.request;

import com.google.gson.annotations.SerializedName;
import com.lorlavan.tpvvinapplibrary.e.RequestJson;
import com.lorlavan.tpvvinapplibrary.i.MerchantRequest;

import java.util.HashMap;

/**
 * Payment object.
 */
public final class PaymentRequestData {
    @SerializedName("bundle")
    private String bundle;
    @SerializedName("fuc")
    private String merchantCode;
    @SerializedName("so")
    private String so = "Android";
    @SerializedName("terminal")
    private String terminal;
    @SerializedName("version")
    private String version = "2.2.4";
    @SerializedName("parametros")
    private MerchantRequest parametersRequest;

    public PaymentRequestData() {
        super();
    }

    public final void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public final void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public final void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public final void setParametersRequest(MerchantRequest parametersRequest) {
        this.parametersRequest = parametersRequest;
    }

    public final MerchantRequest getParametersRequest() {
        return parametersRequest;
    }

    /**
     * Returns the payment as an HashMap with all the payment parameters.
     *
     * @return Payment as an HashMap.
     */
    public final HashMap<String, String> toMap() {
        // The map keys match the @SerializedName names. Any field that was never set goes into the
        // map with a null value.
        HashMap<String, String> map = new HashMap<>();
        map.put("bundle", this.bundle);
        map.put("fuc", this.merchantCode);
        map.put("so", this.so);
        map.put("terminal", this.terminal);
        map.put("version", this.version);
        // setParametersRequest must be called first, since a null parametersRequest throws
        // NullPointerException here. Unlike the nested object Gson would write, the request's own
        // map becomes one string value through RequestJson.mapToJsonString.
        map.put("parametros", RequestJson.mapToJsonString(parametersRequest.toMap()));
        return map;
    }
}
