/*
 * OpenPayU result whose "data" object carries a token and its mask; getToken returns null when
 * data is missing.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuResult;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class TokenResponse2 extends OpenPayuResult {

    @SerializedName("data")
    public TokenData data;


    public final String getToken() {
        return data != null ? data.token : null;
    }

    public static final class TokenData {

        @SerializedName("token")
        public String token;

        @SerializedName("mask")
        public String mask;

    }

}
