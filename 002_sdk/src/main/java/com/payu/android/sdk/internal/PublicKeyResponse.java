/*
 * Gson model of a public-key response: the key string and the environment it belongs to.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.androidpay.Environment;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class PublicKeyResponse {
    @SerializedName("env")
    public Environment environment;
    @SerializedName("publicKey")
    public String publicKey;
}
