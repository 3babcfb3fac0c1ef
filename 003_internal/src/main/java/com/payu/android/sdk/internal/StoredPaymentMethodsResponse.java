/*
 * Server response listing stored cards, financial products and pay-by-link methods, flattened into
 * one list of payment methods.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public final class StoredPaymentMethodsResponse {

    @SerializedName("cards")
    private List<CardAssignmentResult> cards;

    @SerializedName("finProducts")
    private List<FinProduct> finProducts;

    @SerializedName("pbls")
    private List<PayByLinkMethod> pbls;

    public StoredPaymentMethodsResponse(List<CardAssignmentResult> cards, List<FinProduct> finProducts, List<PayByLinkMethod> pbls) {
        this.cards = cards;
        this.finProducts = finProducts;
        this.pbls = pbls;
    }

    /**
     * Null lists count as empty, and the order is cards, then fin products, then pay-by-links. For
     * example, cards null, finProducts [f] and pbls [p1, p2] give [f, p1, p2]. Each call returns a
     * new list.
     */
    public final List<StoredPaymentMethod> getPaymentMethods() {
        return Lists.newArrayList(Iterables.concat(Concatenator.of(
                MoreObjects.firstNonNull(cards, Collections.<CardAssignmentResult>emptyList()),
                MoreObjects.firstNonNull(finProducts, Collections.<FinProduct>emptyList()),
                MoreObjects.firstNonNull(pbls, Collections.<PayByLinkMethod>emptyList())
        )));
    }
}
