/*
 * Request body for a password reset, carrying a single email that Gson serializes as "email".
 * Equality and hash code depend on the email alone, and both methods are final.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class PasswordResetRequest2 {

    @SerializedName("email")
    public String email;

    public PasswordResetRequest2(String email) {
        this.email = email;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PasswordResetRequest2 that = (PasswordResetRequest2) o;

        return Objects.equal(this.email, that.email);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(email);
    }
}
