/*
 * Exposes, through getters only, values bound by @SerializedName to the keys code, desc and
 * datosPeticion.
 */
package com.lorlavan.tpvvinapplibrary.response;

import com.google.gson.annotations.SerializedName;

/**
 * ApiResonse object.
 */
public final class ApiResponse {

    @SerializedName("code")
    private String code;

    @SerializedName("desc")
    private String desc;

    @SerializedName("datosPeticion")
    private RequestData datosPeticion;

    /**
     * Leaves all three fields null. The class has no setters, so its getters return null unless
     * the fields are set reflectively.
     */
    public ApiResponse() {
        super();
    }

    public final String getCode() {
        return code;
    }

    public final String getDesc() {
        return desc;
    }

    public final RequestData getDatosPeticion() {
        return datosPeticion;
    }

}
