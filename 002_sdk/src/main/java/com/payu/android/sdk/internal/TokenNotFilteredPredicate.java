/*
 * Guava predicate that rejects a token only when its merchant token is not in the used list and
 * the holder's filterConfig visitor returns true for it; every other token passes.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;

import java.util.List;

public final class TokenNotFilteredPredicate implements Predicate {
    final List usedPbls;
    final PaymentTokenHolder holder;

    public TokenNotFilteredPredicate(PaymentTokenHolder holder, List usedPbls) {
        this.holder = holder;
        this.usedPbls = usedPbls;
    }

    public final boolean apply(final Object obj) {
        PaymentToken paymentToken = (PaymentToken) obj;
        return !(!this.usedPbls.contains(paymentToken.getMerchantToken()) &&
                ((Boolean) paymentToken.accept(holder.filterConfig)).booleanValue());
    }
}
