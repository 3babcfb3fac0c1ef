package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;

import java.util.List;

public final class PaymentMethodsLoader$1 implements Predicate<StoredCard2> {
    final List codes;

    final PaymentTokenHolder loader;

    public PaymentMethodsLoader$1(final PaymentTokenHolder _loader, final List list) {
        loader = _loader;
        codes = list;
    }

    /**
     * True only for cards whose merchant token is absent from codes; the opposite of
     * PaymentMethodsProvider.UsedItemFilter.
     */
    @Override
    public final boolean apply(final StoredCard2 card) {
        return !codes.contains(card.getMerchantToken());
    }
}
