/*
 * Result of a password reset call: a success flag and a message from the server.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class PasswordResetResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    /**
     * Empty constructor for JSON deserialization, leaving success false and message null.
     */
    public PasswordResetResponse() {
    }

    public PasswordResetResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
