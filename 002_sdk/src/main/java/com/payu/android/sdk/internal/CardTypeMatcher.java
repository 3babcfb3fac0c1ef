/*
 * Bundles the collaborators used when picking a payment token and provides two Guava predicates
 * over tokens: one matches a token against a selected method, the other keeps active tokens by
 * visiting them with ActiveStatusVisitor. The nested predicates reach these collaborators through
 * their outer reference.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;

public final class CardTypeMatcher {

    public final ActiveStatusVisitor activeVisitor;
    public final TokenUtils cardTypeResolver;
    public final SelectedMethodStore selectedMethodStore;
    public final PaymentMethodFilter secondaryStore;

    public CardTypeMatcher(SelectedMethodStore selectedMethodStore, TokenUtils cardTypeResolver,
                           ActiveStatusVisitor activeVisitor, PaymentMethodFilter secondaryStore) {
        this.selectedMethodStore = selectedMethodStore;
        this.cardTypeResolver = cardTypeResolver;
        this.activeVisitor = activeVisitor;
        this.secondaryStore = secondaryStore;
    }

    public final boolean matches(String referenceToken, String tokenValue) {
        // Reduces the token value with TokenUtils.getCardToken before comparing, so a token
        // matches when its card token part equals the reference token.
        return TokenUtils.getCardToken(tokenValue).equals(referenceToken);
    }

    public static final class SelectedMethodMatcher implements Predicate<PaymentToken> {

        final Optional selectedMethod;
        final CardTypeMatcher outer;

        public SelectedMethodMatcher(CardTypeMatcher outer, Optional optional) {
            this.outer = outer;
            this.selectedMethod = optional;
        }

        public final boolean apply(PaymentToken paymentToken) {
            // The Optional must be present before filtering: Guava's get throws
            // IllegalStateException when it is absent.
            return this.outer.matches((String) this.selectedMethod.get(),
                    paymentToken.getMerchantToken());
        }
    }

    public static final class ActiveTokenMatcher implements Predicate<PaymentToken> {

        final CardTypeMatcher outer;

        public ActiveTokenMatcher(CardTypeMatcher outer) {
            this.outer = outer;
        }

        public final boolean apply(PaymentToken paymentToken) {
            // Unboxes the visitor's Object reply, which relies on ActiveStatusVisitor returning a
            // Boolean for every token kind.
            return ((Boolean) paymentToken.accept(this.outer.activeVisitor)).booleanValue();
        }
    }
}
