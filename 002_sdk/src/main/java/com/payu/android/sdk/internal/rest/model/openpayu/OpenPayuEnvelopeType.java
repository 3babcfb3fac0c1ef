/*
 * Holds the one envelope type, which is written to JSON as TokenCreateRequest.
 */
package com.payu.android.sdk.internal.rest.model.openpayu;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public enum OpenPayuEnvelopeType {
    @SerializedName("TokenCreateRequest") TOKEN_CREATE
}
