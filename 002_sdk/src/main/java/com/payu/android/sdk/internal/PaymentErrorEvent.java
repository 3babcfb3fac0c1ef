/*
 * Pairs a RetrofitError payload with the ErrorEvent kept by ErrorEventHolder. Two instances are
 * equal only when they share the concrete class, their superclass state is equal and their
 * payloads are equal. hashCode mixes the superclass hash with the payload, so equal events hash
 * alike.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Objects;
import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.shade.retrofit.RetrofitError;

public final class PaymentErrorEvent extends ErrorEventHolder {
    public RetrofitError payload;

    public PaymentErrorEvent(RetrofitError apiError, ErrorEvent<?> errorEvent) {
        super(errorEvent);
        this.payload = apiError;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass() || !super.equals(o)) {
            return false;
        }
        return Objects.equal(((PaymentErrorEvent) o).payload, this.payload);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(Integer.valueOf(super.hashCode()), this.payload);
    }
}
