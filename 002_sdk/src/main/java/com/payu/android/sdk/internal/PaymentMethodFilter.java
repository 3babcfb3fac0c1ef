/*
 * Works out which payment token to preselect by checking the stored list of new-token hashes
 * against the financial products on offer. A visitor flags financial products as the only tokens
 * kept, and a second predicate also drops those whose hashed merchant token is on the new list.
 * selectPreferred returns the default token unchanged unless at least one remaining financial
 * product exists; in that case it keeps the default only when the default is a financial product
 * or a saved card. toStoredToken exposes the same merchant-token hash as a Function.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.util.List;

public final class PaymentMethodFilter {

    public NewTokenListStorage storage;

    TokenUtils tokenUtils;

    public PaymentMethodFilter(NewTokenListStorage newTokenListStorage, TokenUtils tokenUtils) {
        storage = newTokenListStorage;
        this.tokenUtils = tokenUtils;
    }

    public final Optional<PaymentToken> selectPreferred(Optional<PaymentToken> defaultPaymentToken,
                                                        Iterable<PaymentToken> paymentTokens) {
        // Only financial products pass this filter; pay-by-link entries and saved cards are
        // dropped here.
        Iterable<PaymentToken> cardTokens = FluentIterable.from(paymentTokens).filter(new ProductFilter(this, new BooleanFlagVisitor()));
        List<String> newCards = storage.loadNewTokens();

        FluentIterable<PaymentToken> candidates = filterTokens(cardTokens, newCards);

        // Example: the default is a PayByLink and one financial product is not on the new list, so
        // the visitor yields absent. With a saved-card default, the same card comes back.
        if (defaultPaymentToken.isPresent() && !candidates.isEmpty()) {
            return (Optional<PaymentToken>) defaultPaymentToken.get().accept(new OptionalValueVisitor());
        }

        // Reached when there is no default or when every financial product is listed as new; the
        // default is returned as given.
        return defaultPaymentToken;
    }

    public final FluentIterable<PaymentToken> filterTokens(Iterable<PaymentToken> cardTokens, List<String> newCards) {
        BooleanFlagVisitor isPermanentToken = new BooleanFlagVisitor();
        // Because the visitor check repeats the type test, this method keeps only financial
        // products even when given an unfiltered list.
        return FluentIterable.from(cardTokens).filter(new SavedProductFilter(this, newCards, isPermanentToken));
    }

    /**
     * The financial products among the given tokens, the only kind that can be new.
     */
    public final List<PaymentToken> findNewCards(List<PaymentToken> paymentTokens) {
        return FluentIterable.from(paymentTokens).filter(new ProductFilter(this, new BooleanFlagVisitor())).toList();
    }

    /**
     * Maps a token to the form kept in the new-token list.
     */
    public final Function<PaymentToken, String> toStoredToken() {
        // outer is set before returning because the function reads tokenUtils through it; calling
        // apply with outer unset would throw NullPointerException.
        MerchantTokenHash function = new MerchantTokenHash();
        function.outer = this;
        return function;
    }

    /**
     * Wraps financial products and saved cards as present and turns pay-by-link into absent.
     */
    final class OptionalValueVisitor implements PaymentTokenVisitor<Optional<? extends PaymentToken>> {

        private OptionalValueVisitor() {
        }

        @Override
        public final Optional<? extends PaymentToken> visitFinancialProduct(FinancialProduct financialProduct) {
            return Optional.of(financialProduct);
        }

        @Override
        public final Optional<? extends PaymentToken> visitPayByLink(PayByLink payByLink) {
            return Optional.absent();
        }

        @Override
        public final Optional<? extends PaymentToken> visitCard(SavedCard savedCard) {
            return Optional.of(savedCard);
        }

    }

    final class BooleanFlagVisitor implements PaymentTokenVisitor<Boolean> {

        private BooleanFlagVisitor() {
        }

        @Override
        public final Boolean visitFinancialProduct(FinancialProduct financialProduct) {
            return true;
        }

        @Override
        public final Boolean visitPayByLink(PayByLink payByLink) {
            return false;
        }

        @Override
        public final Boolean visitCard(SavedCard savedCard) {
            return false;
        }

    }

    static final class MerchantTokenHash implements Function<PaymentToken, String> {

        PaymentMethodFilter outer;

        public final String apply(PaymentToken paymentToken) {
            return outer.tokenUtils.hash(paymentToken.getMerchantToken());
        }
    }

    static final class SavedProductFilter implements Predicate<PaymentToken> {

        final PaymentMethodFilter outer;
        final List newCards;
        final PaymentMethodFilter.BooleanFlagVisitor isPermanentToken;

        SavedProductFilter(PaymentMethodFilter outer, List newCards, PaymentMethodFilter.BooleanFlagVisitor isPermanentToken) {
            this.outer = outer;
            this.newCards = newCards;
            this.isPermanentToken = isPermanentToken;
        }

        public final boolean apply(PaymentToken paymentToken) {
            // Matching is by hash, so the new list must hold values produced by the same
            // TokenUtils.hash that toStoredToken uses.
            return !newCards.contains(outer.tokenUtils.hash(paymentToken.getMerchantToken())) && paymentToken.accept(isPermanentToken);
        }
    }

    static final class ProductFilter implements Predicate<PaymentToken> {

        final PaymentMethodFilter.BooleanFlagVisitor isPermanentToken;
        final PaymentMethodFilter outer;

        ProductFilter(PaymentMethodFilter outer, PaymentMethodFilter.BooleanFlagVisitor isPermanentToken) {
            this.outer = outer;
            this.isPermanentToken = isPermanentToken;
        }

        public final boolean apply(PaymentToken paymentToken) {
            return paymentToken.accept(isPermanentToken);
        }
    }
}
