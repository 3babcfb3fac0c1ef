/*
 * Chooses the payment token to present from the server's payment methods plus a locally stored
 * card. It merges both sources, drops pay-by-link tokens that were never used, then picks a token
 * that matches the previously selected method. When no method has been selected and exactly one
 * active token remains, that token is picked and saved as the selected method. The
 * PaymentMethodFilter makes the final choice, given that pick and the full, unfiltered token list.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

public final class DefaultTokenSelector implements TokenSelector {
    private CardTypeMatcher context;
    private LocalCardsStorage cardSource;
    private UsedPblListStorage cardRepository;
    private PaymentMethodFilter resultResolver;

    public DefaultTokenSelector(CardTypeMatcher context, LocalCardsStorage cardSource, UsedPblListStorage cardRepository, PaymentMethodFilter resultResolver) {
        this.context = context;
        this.cardSource = cardSource;
        this.cardRepository = cardRepository;
        this.resultResolver = resultResolver;
    }

    @Override
    public final Optional<PaymentToken> select(PaymentMethods paymentMethods) {
        List<PaymentToken> remoteCards = paymentMethods.getPaymentTokens();
        LocalCardsData localCards = cardSource.loadLocalCards();
        // The local card is included only when its card field is set; a storage record without a
        // card adds nothing.
        Optional<LocalCardsData> storedCard = localCards.card != null ? Optional.fromNullable(localCards) : Optional.<LocalCardsData>absent();



        // Remote tokens come first and the local card, if any, is appended last; presentInstances
        // unwraps the optional, so an absent card adds no element.
        List<PaymentToken> paymentTokens = Lists.newArrayList(Iterables.concat(
                remoteCards,
                Optional.presentInstances(
                        Lists.newArrayList(storedCard.transform(new Function<LocalCardsData, PaymentToken>() {
                            @Override
                            public PaymentToken apply(LocalCardsData input) {
                                return input.card;
                            }
                        })))));

        // Merchant tokens of pay-by-link methods used before; the filter below tests each
        // pay-by-link token for membership with contains.
        final List usedPbls = cardRepository.loadUsedPblList();

        // Keep PBL payment tokens only when they were used before; other tokens always pass.
        List<PaymentToken> filteredPaymentTokens = FluentIterable.from(paymentTokens).filter(
                Predicates.or(
                        Predicates.and(Predicates.instanceOf(PayByLink.class),
                                new Predicate<PaymentToken>() {
                                    @Override
                                    public boolean apply(PaymentToken input) {
                                        return usedPbls.contains(input.getMerchantToken());
                                    }
                                }),
                        Predicates.not(
                                Predicates
                                        .instanceOf(PayByLink.class)
                        ))).toList();

        Optional<PaymentToken> maybeCard;
        // A stored selection takes priority: the first filtered token that matches it and is also
        // active is passed, with the filtered list, to the secondary store's selectPreferred.
        Optional selectedMethod = context.selectedMethodStore.getSelectedMethod();
        if (selectedMethod.isPresent()) {
            maybeCard = context.secondaryStore.selectPreferred(
                    Iterables.tryFind(filteredPaymentTokens,
                            Predicates.and(new CardTypeMatcher.SelectedMethodMatcher(context, selectedMethod),
                                    new CardTypeMatcher.ActiveTokenMatcher(context))),
                    filteredPaymentTokens);
        } else {
            // With nothing selected yet, a single active token becomes the selected one.
            Optional<PaymentToken> singleToken = filteredPaymentTokens.size() == 1
                    ? Optional.of(filteredPaymentTokens.get(0))
                    : Optional.<PaymentToken>absent();
            // Example: the filtered list holds only card A and activeVisitor returns true for A,
            // so A is chosen; with two tokens, or one inactive token, nothing is chosen.
            maybeCard = singleToken.isPresent()
                    && ((Boolean) singleToken.get().accept(context.activeVisitor)).booleanValue()
                    ? singleToken : Optional.<PaymentToken>absent();
            if (maybeCard.isPresent()) {
                // Saving the choice makes later calls take the stored-selection branch above.
                context.selectedMethodStore.setSelectedMethod(
                        TokenUtils.getCardToken(maybeCard.get().getMerchantToken()));
            }
        }
        // The resolver receives paymentTokens, the list before pay-by-link filtering, rather than
        // filteredPaymentTokens.
        return resultResolver.selectPreferred(maybeCard, paymentTokens);
    }
}
