/*
 * Guava predicate that rejects pay-by-link methods whose merchant token appears in the given list.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;

import java.util.List;

public final class PayByLinkExclusionFilter implements Predicate<PayByLink> {

    final List excludedMethods;
    final PaymentMethodFilterContext filterContext;

    public PayByLinkExclusionFilter(PaymentMethodFilterContext filterContext, List excludedMethods) {
        this.excludedMethods = excludedMethods;
        this.filterContext = filterContext;
    }

    @Override
    public final boolean apply(PayByLink payByLinkMethod) {
        // Keeps a method when its merchant token is absent from the list, so an empty list keeps
        // every method.
        return !excludedMethods.contains(payByLinkMethod.getMerchantToken());
    }
}
