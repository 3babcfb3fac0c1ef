/*
 * Sets a matched StoredCard's location and its SavedCard's name in place, then saves the whole
 * list that holds it. This is how CardStore2.findCard persists an assignment.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;

import java.util.List;

final class UpdateCardFunction implements Function<StoredCard, SavedCard> {

    final CardStore2 store;
    final StoredCard.CardLocation location;
    final String name;
    final List<StoredCard> cards;

    UpdateCardFunction(CardStore2 store, StoredCard.CardLocation location, String name, List<StoredCard> cards) {
        this.store = store;
        this.location = location;
        this.name = name;
        this.cards = cards;
    }

    @Override
    public final SavedCard apply(StoredCard input) {
        StoredCard target = input;
        // The input is an element of the held list, so changing it here changes what saveCards
        // writes.
        target.location = this.location;
        SavedCard card = target.card;
        // A null name is stored as null, replacing any earlier name.
        card.name = this.name;
        this.store.saveCards(this.cards);
        return card;
    }

}
