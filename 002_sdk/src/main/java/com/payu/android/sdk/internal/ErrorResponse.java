/*
 * Gson model of an OAuth error body; AuthError.getFrom reads both fields to pick an error
 * constant.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("error")
    String error;
    @SerializedName("error_description")
    String errorDescription;
}
