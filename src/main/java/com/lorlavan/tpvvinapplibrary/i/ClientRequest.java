/*
 * Wraps a MerchantRequest together with fixed version and system fields and a bundle name. It
 * flattens them into a string map in which the merchant request appears as JSON text.
 */
package com.lorlavan.tpvvinapplibrary.i;

import com.google.gson.annotations.SerializedName;
import com.lorlavan.tpvvinapplibrary.e.RequestJson;

import java.util.HashMap;

public final class ClientRequest {
    @SerializedName("version")
    private String version;
    @SerializedName("so")
    private String so;
    @SerializedName("bundle")
    private String bundle;
    @SerializedName("datosPeticion")
    private MerchantRequest requestData;

    /**
     * version and so have no setters, so every instance carries these two values.
     */
    public ClientRequest() {
        version = "2.2.4";
        so = "Android";
    }

    public final void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public final HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", this.version);
        map.put("bundle", this.bundle);
        map.put("so", this.so);
        // requestData must be set beforehand, or this line throws. When this map is itself passed
        // to mapToJsonString, toJsonValue sees a single JSON object here and writes it nested
        // instead of quoted.
        map.put("datosPeticion", RequestJson.mapToJsonString(this.requestData.toMap()));
        return map;
    }

    public final MerchantRequest getRequestData() {
        return this.requestData;
    }

    public final void setRequestData(MerchantRequest requestData) {
        this.requestData = requestData;
    }
}
