/*
 * A function that removes the given StoredCard from the held list, saves that list and returns the
 * wrapped SavedCard.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;

import java.util.List;

final class RemoveCardFunction implements Function<StoredCard, SavedCard> {

    final CardStore2 store;
    final List<StoredCard> cards;

    RemoveCardFunction(CardStore2 store, List<StoredCard> cards) {
        this.store = store;
        this.cards = cards;
    }

    @Override
    public final SavedCard apply(StoredCard input) {
        StoredCard target = input;
        // remove uses StoredCard.equals and drops the first equal entry. The input was found in
        // this same list, so an entry is always removed.
        this.cards.remove(target);
        // The save comes after the removal, so the stored JSON no longer holds the card.
        this.store.saveCards(this.cards);
        return target.card;
    }
}
