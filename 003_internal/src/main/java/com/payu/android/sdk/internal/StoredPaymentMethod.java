/*
 * Base for serializable stored payment methods identified by a merchant token, with visitor
 * dispatch for each concrete kind.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import com.google.common.base.Objects;

abstract public class StoredPaymentMethod implements Serializable {

    @SerializedName("merchantToken")
    private String merchantToken;

    public StoredPaymentMethod(String merchantToken) {
        this.merchantToken = merchantToken;
    }

    /**
     * Package-private no-arg constructor; the token stays null until it is set from JSON.
     */
    StoredPaymentMethod() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StoredPaymentMethod that = (StoredPaymentMethod) o;

        return Objects.equal(getMerchantToken(), that.getMerchantToken());
    }

    @Override
    public int hashCode() {
        // using Arrays, so it is auto-null-safe
        return Arrays.hashCode(new Object[]{merchantToken});
    }

    public String getMerchantToken() {
        return merchantToken;
    }

    /**
     * Each subclass calls the visitor method for its own kind.
     */
    public abstract <T> T accept(PaymentMethodVisitor<T> visitor);
}
