/*
 * Gson-mapped reply carrying a signature under "firma" and a message under "mensaje", of which
 * only the message is exposed.
 */
package com.lorlavan.tpvvinapplibrary.model3;

import com.google.gson.annotations.SerializedName;

public final class MessageResponse {

    @SerializedName("firma")
    private String signature;

    @SerializedName("mensaje")
    private String message;

    public final String getMessage() {
        return message;
    }

}
