/*
 * Models a JSON result with a type string and a nested status. The nested status holds a numeric
 * code and a status code, and the accessors read into it.
 */
package com.payu.android.sdk.internal.rest.model.openpayu;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class OpenPayuResult {

    @SerializedName("status")
    public OpenPayuStatus status;

    @SerializedName("type")
    public String type;

    public OpenPayuResult() {
    }

    /**
     * The null check changes nothing: type is returned as is, null included.
     */
    public String getType() {
        String result = null;

        if (type != null) {
            result = type;
        }

        return result;
    }

    /**
     * Requires status to be non-null, or this throws NullPointerException. Returns null when the
     * code is absent.
     */
    public Integer getCode() {
        return status.code;
    }

    /**
     * Also requires status to be non-null. A missing statusCode gives null.
     */
    public OpenPayuStatusCode getOpenPayuStatusCode() {
        OpenPayuStatusCode result = null;
        if (status.statusCode != null) {
            result = status.statusCode;
        }
        return result;
    }

    public static class OpenPayuStatus {

        @SerializedName("code")
        public Integer code;

        @SerializedName("statusCode")
        public OpenPayuStatusCode statusCode;
    }
}
