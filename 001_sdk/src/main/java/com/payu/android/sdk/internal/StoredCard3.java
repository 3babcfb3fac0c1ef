/*
 * JSON-persisted pairing of a saved card with its current owner. Equality and hash use both
 * fields, so the same card under two owners counts as two different entries.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;
import com.google.common.base.Objects;

final class StoredCard3 {
    @SerializedName("card")
    SavedCard card;
    /**
     * The JSON key is "location", not the field name, and saved data depends on this key.
     */
    @SerializedName("location")
    CardOwner owner;

    public StoredCard3(SavedCard card, CardOwner owner) {
        this.card = card;
        this.owner = owner;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) { return true; }
        else if ((object == null) || (getClass() != object.getClass())) { return false; }
        else {
            StoredCard3 item = (StoredCard3) object;
            if (!Objects.equal(this.card, item.card)) { return false; }
            else if (!Objects.equal(this.owner, item.owner)) { return false; }
            return true;
        }
    }

    @Override
    public final int hashCode() { return Objects.hashCode(this.card, this.owner); }

    enum CardOwner {
        PAYU, MERCHANT, USER
    }
}
