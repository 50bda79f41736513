package com.lorlavan.tpvvinapplibrary;

/**
 * Error handed to the caller's paymentResultKO: a code and its description.
 */
public final class ErrorResponse {

    private final String code;
    private final String desc;

    public ErrorResponse(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public final String getCode() {
        return code;
    }

    public final String getDesc() {
        return desc;
    }
}
