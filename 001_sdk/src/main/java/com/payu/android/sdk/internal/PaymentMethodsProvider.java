package com.payu.android.sdk.internal;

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
    public final tf<TokenizedItem> loadPaymentMethods(RequestParams requestParams) {

        final List paymentMethods = requestParams.getPaymentMethods();
        tf storedCards = sessionCache.loadStoredCards();

        // tokenizedItems is built once and passed both to the selection and to resolveAvailable,
        // so both see the same items.
        final ArrayList tokenizedItems = ud.a(
                ub.a(paymentMethods, tf.a(ud.a(new tf[]{storedCards
                        .a(new PaymentMethodsProvider$2(this))}))));

        // Read on every call, so changes to the used list apply on the next load.
        List usedPblList = disabledCardsSource.getUsedPblList();

        // Picks the first item that is either not a StoredCard2 or a StoredCard2 on the used list
        tf selectedCard = apiClient.select(
                tv.a(tokenizedItems)
                        .a(
                                tk.b(tk.a(tk.a(StoredCard2.class),
                                        new PaymentMethodsProvider$1(this, usedPblList)),
                                        tk.a(tk.a(StoredCard2.class)))).b());
        return resultMapper.resolveAvailable(selectedCard, tokenizedItems);
    }
}
