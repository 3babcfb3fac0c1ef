/*
 * Picks at most one payment token from the given payment methods; absent means none was picked.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

public interface TokenSelector {
    Optional<PaymentToken> select(PaymentMethods acquirePaymentTokens);
}
