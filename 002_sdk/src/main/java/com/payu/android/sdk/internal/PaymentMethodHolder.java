/*
 * Process-wide holder for the current payment method description, reached through
 * InstanceHolder.getInstance.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Preconditions;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class PaymentMethodHolder {

    PaymentMethodHolder() {
    }

    private PaymentMethodDescription description;

    public final void setDescription(PaymentMethodDescription description) {
        // Null is rejected with IllegalArgumentException, yet getDescription still returns null
        // until the first set.
        Preconditions.checkArgument(description != null, "Payment method description must be provided");
        this.description = description;
    }

    public final PaymentMethodDescription getDescription() {
        return description;
    }

    public static final class InstanceHolder {

        public static PaymentMethodHolder getInstance() {
            return INSTANCE;
        }

        /**
         * Created when InstanceHolder is first initialized, which the JVM does once, on first use
         * such as a getInstance call.
         */
        private static final PaymentMethodHolder INSTANCE = new PaymentMethodHolder();
    }

}
