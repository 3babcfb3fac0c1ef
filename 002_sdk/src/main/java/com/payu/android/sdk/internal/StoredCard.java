/*
 * Pairs a SavedCard with the place it belongs to. Gson reads and writes it under the names "card"
 * and "location", and it compares by value.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

final class StoredCard {

    enum CardLocation {
        PAYU, MERCHANT, USER
    }

    @SerializedName("card")
    SavedCard card;

    @SerializedName("location")
    CardLocation location;

    public StoredCard(SavedCard card, CardLocation location) {
        this.card = card;
        this.location = location;
    }

    /**
     * Equality requires the exact same class and relies on SavedCard.equals for the card part.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StoredCard that = (StoredCard) o;
        return Objects.equal(this.card, that.card) && Objects.equal(this.location,
                that.location);
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal entries hash alike.
        return Objects.hashCode(this.card, this.location);
    }
}
