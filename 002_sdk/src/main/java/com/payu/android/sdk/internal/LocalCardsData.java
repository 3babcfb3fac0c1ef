/*
 * Gson-serializable pair of a saved card and a flag for whether storing it was approved, with
 * value equality over both fields.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class LocalCardsData {

    @SerializedName("card")
    public SavedCard card;
    @SerializedName("storageApproved")
    private boolean storageApproved;

    public LocalCardsData(SavedCard savedCard, boolean storageApproved) {
        card = savedCard;
        this.storageApproved = storageApproved;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalCardsData)) {
            return false;
        }

        LocalCardsData other = (LocalCardsData) o;
        // Objects.equal tolerates a null card, so two instances with null cards and the same flag
        // are equal.
        return Objects.equal(card, other.card)
                && Objects.equal(storageApproved, other.storageApproved);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(card, storageApproved);
    }
}
