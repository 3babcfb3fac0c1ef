/*
 * Result of a password reset call, parsed by Gson; a missing "success" field leaves it false, and
 * a missing message leaves it null.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class PasswordResetResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("success")
    public boolean success;

    public PasswordResetResponse() {
    }

    public PasswordResetResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
