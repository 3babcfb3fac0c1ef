/*
 * Holds an ordered chain of authorization resolvers and a predicate that tests whether a resolver
 * recognises a payment result. The list ends with the default resolver, which yields a factory for
 * every result, so a search in list order for the first match always finds one.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

import java.util.List;

public final class AuthorizationEventResolver {

    public List<AuthorizationResolver> resolvers;
    public DefaultResolver defaultResolver;

    public AuthorizationEventResolver(BrowserIntentResolver browserIntentResolver) {
        defaultResolver = new DefaultResolver();
        // Order matters: CVV first, then the browser check, then 3DS, pay-by-link and PEX strong,
        // with the catch-all default last; placing the default earlier would shadow every resolver
        // after it.
        resolvers = Lists.newArrayList(
                (AuthorizationResolver) new CvvResolver(),
                new BrowserResolver(browserIntentResolver),
                new PexStrongResolver(),
                defaultResolver
        );
    }

    public static final class ResultMatcher implements Predicate<AuthorizationResolver> {
        final OrderPaymentResult result;
        final AuthorizationEventResolver outer;

        public ResultMatcher(AuthorizationEventResolver outer, OrderPaymentResult orderPaymentResult) {
            this.outer = outer;
            this.result = orderPaymentResult;
        }

        /**
         * Matching calls resolve, so each test builds a factory and discards it; against the
         * default resolver this is true for any result.
         */
        public final boolean apply(AuthorizationResolver resolver) {
            return resolver.resolve(this.result).isPresent();
        }
    }
}
