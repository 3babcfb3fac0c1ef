/*
 * Gson-mapped wrapper for one payment id string. It is equal to another instance only when both
 * ids match, and two null ids also count as equal. The hash code comes from the same id.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class PaymentId {
    @SerializedName("paymentId")
    private String paymentId;

    public PaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equal(this.paymentId, ((PaymentId) obj).paymentId);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.paymentId);
    }
}
