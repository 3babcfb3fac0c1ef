/*
 * Guava predicate over stored payment methods, built from an excluded-token list and the
 * visibility visitor in the shared filter context.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;

import java.util.List;

public final class VisibleMethodFilter implements Predicate<StoredPaymentMethod> {

    final List excludedMethods;
    final PaymentMethodFilterContext filterContext;

    public VisibleMethodFilter(PaymentMethodFilterContext filterContext, List excludedMethods) {
        this.excludedMethods = excludedMethods;
        this.filterContext = filterContext;
    }

    // true for methods that are listed or not visible
    @Override
    public final boolean apply(StoredPaymentMethod method) {
        // Visibility is checked only for unlisted methods; a listed token short-circuits to true
        // without calling the visitor.
        return !(!excludedMethods.contains(method.getMerchantToken()) &&
                method.accept(filterContext.visibilityChecker).booleanValue());
    }
}
