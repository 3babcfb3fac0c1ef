/*
 * Gson-mapped value object wrapping a single merchant token string. Equality and hash code both
 * depend only on that string, so two instances with the same token, or with null tokens, are equal
 * and hash alike.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class MerchantToken {
    @SerializedName("merchantToken")
    public String merchantToken;

    public MerchantToken(String merchantToken) {
        this.merchantToken = merchantToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equal(this.merchantToken, ((MerchantToken) obj).merchantToken);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.merchantToken);
    }
}
