package com.payu.android.sdk.internal;

import java.util.List;

final class PaymentMethodsProvider$1 implements tj<TokenizedItem> {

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
    public final boolean a(final TokenizedItem item) {
        return codes.contains(item.getMerchantToken());
    }
}
