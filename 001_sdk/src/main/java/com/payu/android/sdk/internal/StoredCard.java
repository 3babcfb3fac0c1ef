/*
 * Gson-mapped record of a saved card plus whether storing it was approved, with value-based
 * equality over both fields.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class StoredCard {
    @SerializedName("card")
    public SavedCard card;

    @SerializedName("storageApproved")
    private boolean storageApproved;

    public StoredCard(SavedCard card, boolean storageApproved) {
        this.card = card;
        this.storageApproved = storageApproved;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StoredCard)) return false;
        StoredCard that = (StoredCard) o;
        // equals and hashCode use the same two fields, so equal records hash alike, e.g. for set
        // membership.
        return Objects.equal(card, that.card) &&
               Objects.equal(storageApproved, that.storageApproved);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(new Object[]{card, storageApproved});
    }
}
