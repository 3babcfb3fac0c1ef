/*
 * JSON body asking for a password reset for one email address, compared by that email.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class PasswordResetRequest {

    @SerializedName("email")
    public String email;

    public PasswordResetRequest(String email) {
        this.email = email;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PasswordResetRequest that = (PasswordResetRequest) o;

        return Objects.equal(email, that.email);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{email});
    }
}
