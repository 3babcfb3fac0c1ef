/*
 * Base of the serializable payment items, keyed by a Gson-mapped merchant token, with a visitor
 * hook for handling each concrete type. Equality goes through getMerchantToken, which subclasses
 * may override, while hashCode reads the raw field.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class TokenizedItem implements Serializable {
    @SerializedName(value = "merchantToken")
    private String merchantToken;

    public TokenizedItem(final String merchantToken) {
        this.merchantToken = merchantToken;
    }

    /**
     * This package-private no-argument constructor leaves the merchant token null.
     */
    TokenizedItem() {
    }

    public String getMerchantToken() {
        return merchantToken;
    }

    public abstract <T> T accept(TokenizedItemVisitor<T> visitor);

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final TokenizedItem that = (TokenizedItem) o;

        return Objects.equal(getMerchantToken(), that.getMerchantToken());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(merchantToken);
    }
}
