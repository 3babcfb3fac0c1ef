/*
 * Serializable base for every payment method; it holds the merchant token and dispatches to a
 * PaymentTokenVisitor through accept.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class PaymentToken implements Serializable {

    @SerializedName("merchantToken")
    private String merchantToken;

    public PaymentToken(final String merchantToken) {
        this.merchantToken = merchantToken;
    }

    /**
     * Package-private no-argument constructor that leaves merchantToken null.
     */
    PaymentToken() {
    }

    public abstract <T> T accept(PaymentTokenVisitor<T> visitor);

    public String getMerchantToken() {
        return merchantToken;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Tokens of different concrete classes are never equal, even with the same merchant token;
        // otherwise getMerchantToken() decides, so subclass overrides apply.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PaymentToken that = (PaymentToken) o;
        return Objects.equal(getMerchantToken(), that.getMerchantToken());

    }

    @Override
    public int hashCode() {

        return Objects.hashCode(merchantToken);
    }
}
