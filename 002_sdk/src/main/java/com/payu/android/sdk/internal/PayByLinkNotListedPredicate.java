/*
 * Guava predicate that accepts a pay-by-link token only when its merchant token is absent from the
 * used list.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;

import java.util.List;

public final class PayByLinkNotListedPredicate implements Predicate {
    final List usedPbls;
    final PaymentTokenHolder holder;

    public PayByLinkNotListedPredicate(PaymentTokenHolder holder, List usedPbls) {
        this.holder = holder;
        this.usedPbls = usedPbls;
    }

    public final boolean apply(Object obj) {
        // Any argument that is not a PayByLink fails this cast with a ClassCastException.
        PayByLink payByLink = (PayByLink) obj;
        return !this.usedPbls.contains(payByLink.getMerchantToken());
    }
}
