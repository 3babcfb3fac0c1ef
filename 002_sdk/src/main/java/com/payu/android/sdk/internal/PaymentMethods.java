/*
 * Server response listing the buyer's saved cards, financial products and pay-by-link methods,
 * each read from its own JSON array. It exposes them as one list of PaymentTokens, which
 * DefaultTokenSelector consumes.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public final class PaymentMethods {

    @SerializedName("cards")
    private List<SavedCard> cards;

    @SerializedName("finProducts")
    private List<FinancialProduct> finProducts;

    @SerializedName("pbls")
    private List<PayByLink> payByLinks;

    public PaymentMethods(final List<SavedCard> cards,
                          final List<FinancialProduct> finProducts,
                          final List<PayByLink> payByLinks) {
        this.cards = cards;
        this.finProducts = finProducts;
        this.payByLinks = payByLinks;
    }

    /**
     * A null list, as when the JSON omits an array, counts as empty. The order is cards, then
     * products, then pay-by-links: two cards, no products and one link give a three-element list
     * that ends with the link. Each call returns a new mutable list.
     */
    public final List<PaymentToken> getPaymentTokens() {
        List<SavedCard> cards = MoreObjects.firstNonNull(this.cards, Collections.<SavedCard>emptyList());
        List<FinancialProduct> finProducts = MoreObjects.firstNonNull(this.finProducts, Collections.<FinancialProduct>emptyList());
        List<PayByLink> payByLinks = MoreObjects.firstNonNull(this.payByLinks, Collections.<PayByLink>emptyList());

        return Lists.<PaymentToken>newArrayList(Iterables.concat(cards, finProducts, payByLinks));
    }
}
