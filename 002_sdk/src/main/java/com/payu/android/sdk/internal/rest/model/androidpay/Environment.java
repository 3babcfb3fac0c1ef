/*
 * Lists the three environments. Each one is read from and written to JSON under its own upper-case
 * name.
 */
package com.payu.android.sdk.internal.rest.model.androidpay;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public enum Environment {
    @SerializedName("PROD") PROD,
    @SerializedName("TEST") TEST,
    @SerializedName("SANDBOX") SANDBOX
}
