/*
 * Maps each StoredCard to the SavedCard it wraps, so CardStore2.findByLocation can return plain
 * cards once the entries are filtered by location.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;

final class CardExtractor implements Function<StoredCard, SavedCard> {

    final CardStore2 store;

    CardExtractor(CardStore2 store) {
        this.store = store;
    }

    @Override
    public final SavedCard apply(StoredCard input) {
        return input.card;
    }

}
