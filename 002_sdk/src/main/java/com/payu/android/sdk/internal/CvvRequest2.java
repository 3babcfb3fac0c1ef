/*
 * Gson request body for CVV authorization: the fixed request type "auth.cvv" plus a data object
 * carrying the earlier request id and the CVV.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class CvvRequest2 {
    /**
     * Gson writes final fields, so every serialized body carries this request type.
     */
    @SerializedName("request")
    final String request = "auth.cvv";
    @SerializedName("data")
    public CvvData data;

    public static final class CvvData {
        @SerializedName("refReqId")
        public String refReqId;
        @SerializedName("cvv")
        public String cvv;
    }

    public static final class Payload {
        public String name;
        public String value;
    }
}
