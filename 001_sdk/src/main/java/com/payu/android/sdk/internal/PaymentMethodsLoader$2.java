package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;

import java.util.List;

/**
 * For items not in codes, loader.exclusionVisitor must return a non-null Boolean, since
 * booleanValue is called on it.
 */
public final class PaymentMethodsLoader$2 implements Predicate<TokenizedItem> {
    final List codes;

    final PaymentMethodsLoader loader;

    public PaymentMethodsLoader$2(final PaymentMethodsLoader _loader, final List list) {
        loader = _loader;
        codes = list;
    }

    @Override
    public final boolean apply(final TokenizedItem item) {
        // Items on the list are always kept; others only when the visitor does not exclude them
        return codes.contains(item.getMerchantToken()) || !item.accept(loader.exclusionVisitor).booleanValue();
    }
}
