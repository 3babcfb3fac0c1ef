/*
 * A predicate that keeps a StoredCard only when its location equals the given one. An entry with a
 * null location throws NullPointerException on equals.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;

final class LocationFilter implements Predicate<StoredCard> {

    final CardStore2 store;
    final StoredCard.CardLocation location;

    LocationFilter(CardStore2 store, StoredCard.CardLocation location) {
        this.store = store;
        this.location = location;
    }

    @Override
    public final boolean apply(StoredCard input) {
        return input.location.equals(this.location);
    }

}
