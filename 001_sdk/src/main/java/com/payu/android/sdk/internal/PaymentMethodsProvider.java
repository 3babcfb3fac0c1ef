/*
 * Builds the buyer's list of payment methods and picks one. Items from RequestParams are joined
 * with the stored cards mapped through PaymentMethodsProvider$2, and the list is narrowed to the
 * items PaymentMethodSelector may choose from. The selection and the full list then go to
 * PaymentMethodFilter for the result. The used list from PblListStore decides which StoredCard2
 * items stay selectable.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public final class PaymentMethodsProvider implements Executor {

    private PaymentMethodSelector apiClient;

    private StoredCardStore sessionCache;

    private PblListStore disabledCardsSource;

    private PaymentMethodFilter resultMapper;

    public PaymentMethodsProvider(PaymentMethodSelector apiClient,
            StoredCardStore sessionCache,
            PblListStore disabledCardsSource,
            PaymentMethodFilter resultMapper
    ) {
        this.apiClient = apiClient;
        this.sessionCache = sessionCache;
        this.disabledCardsSource = disabledCardsSource;
        this.resultMapper = resultMapper;
    }

    @Override
    public final Optional<TokenizedItem> loadPaymentMethods(RequestParams requestParams) {

        final List paymentMethods = requestParams.getPaymentMethods();
        Optional storedCards = sessionCache.loadStoredCards();

        // The stored cards add at most one item: the transformed Optional is put in a one-element
        // list, and presentInstances drops it when absent.
        final ArrayList tokenizedItems = Lists.newArrayList(
                Iterables.concat(paymentMethods, Optional.presentInstances(Lists.<Optional<TokenizedItem>>newArrayList(new Optional[]{storedCards
                        .transform(new PaymentMethodsProvider$2(this))}))));

        List usedPblList = disabledCardsSource.getUsedPblList();

        // Picks the first item that is either not a StoredCard2 or a StoredCard2 on the used list
        Optional selectedCard = apiClient.select(
                FluentIterable.from(tokenizedItems)
                        .filter(
                                Predicates.or(Predicates.and(Predicates.instanceOf(StoredCard2.class),
                                        new UsedItemFilter(this, usedPblList)),
                                        Predicates.not(Predicates.instanceOf(StoredCard2.class)))).toList());
        // The selector sees only the filtered list, but resolveAvailable receives the unfiltered
        // tokenizedItems.
        return resultMapper.resolveAvailable(selectedCard, tokenizedItems);
    }

    /**
     * Keeps an item only when its merchant token appears in the used list given at construction.
     */
    static final class UsedItemFilter implements Predicate<TokenizedItem> {

        final List codes;

        final PaymentMethodsProvider provider;

        UsedItemFilter(final PaymentMethodsProvider _provider, final List list) {
            provider = _provider;
            codes = list;
        }

        @Override
        public final boolean apply(final TokenizedItem item) {
            return codes.contains(item.getMerchantToken());
        }
    }
}
