package com.payu.android.sdk.internal;

import java.util.List;
import com.google.common.base.Predicate;

final class PaymentMethodsProvider$1 implements Predicate<TokenizedItem> {

    final List codes;

    final PaymentMethodsProvider provider;

    PaymentMethodsProvider$1(final PaymentMethodsProvider _provider, final List list) {
        provider = _provider;
        codes = list;
    }

    /**
     * True when the item's merchant token is on the used list; StoredCard2 items use their value
     * fallback.
     */
    @Override
    public final boolean apply(final TokenizedItem item) {
        return codes.contains(item.getMerchantToken());
    }
}
