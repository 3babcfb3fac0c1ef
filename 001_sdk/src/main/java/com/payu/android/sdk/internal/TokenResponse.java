/*
 * Gson model of a tokenization reply: the CvvResponse status plus a data part holding the token
 * and card mask; getToken returns null when data is absent.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class TokenResponse extends CvvResponse {
    @SerializedName(value = "data")
    public TokenResponseData data;

    public final String getToken() {
        return data != null ? data.token : null;
    }

    public static final class TokenResponseData {
        @SerializedName(value = "token")
        public String token;
        @SerializedName(value = "mask")
        public String mask;
    }
}
