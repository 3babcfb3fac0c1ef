/*
 * Process-wide holder of the last chosen payment method description, reached through a lazily
 * created InstanceHolder singleton.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class PaymentMethodHolder {
    public PaymentMethodDescription description;

    PaymentMethodHolder() {

    }

    public static final class InstanceHolder {
        private static final PaymentMethodHolder instance = new PaymentMethodHolder();

        public static PaymentMethodHolder getInstance() {
            return instance;
        }
    }

    public final void setDescription(PaymentMethodDescription description) {
        // Rejects null, so once a description has been set through this method it is never null;
        // until then the field is null.
        Preconditions.checkArgument(description != null, "Payment method description must be provided");
        this.description = description;
    }
}
