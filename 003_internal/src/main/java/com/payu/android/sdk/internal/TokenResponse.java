package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

/**
 * Card token response
 */
public final class TokenResponse extends BaseResponse {

    /**
     * Token object
     */
    public static final class TokenResult {
        @SerializedName("token")
        public String token;

        @SerializedName("mask")
        public String mask;
    }

    /**
     * Null when the response carries no data; getToken then returns null and
     * TokenResponseValidator rejects it.
     */
    @SerializedName("data")
    public TokenResult data;

    /**
     * Gets token from response or <code>null</code> if not set.
     *
     * @return token or <code>null</code>
     */
    public final String getToken() {
        return data != null ? data.token : null;
    }
}
