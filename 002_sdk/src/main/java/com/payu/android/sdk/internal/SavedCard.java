/*
 * A saved card as a payment token: the merchant token from PaymentToken plus a display name,
 * masked number and brand image URL. It takes part in the visitor over token kinds by dispatching
 * to visitCard. Equality and hashing extend the parent's with name and masked number and leave the
 * image URL out.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class SavedCard extends PaymentToken {
    @SerializedName("name")
    public String name;
    @SerializedName("cardNumberMasked")
    public String maskedNumber;
    @SerializedName("brandImageUrl")
    public String brandImageUrl;

    public static final class Builder {
        public String id;
        public String name;
        public String number;
        public String imageUrl;
    }

    SavedCard(String merchantToken, String name, String maskedNumber, String brandImageUrl) {
        super(merchantToken);
        this.name = name;
        this.maskedNumber = maskedNumber;
        this.brandImageUrl = brandImageUrl;
    }

    @Override
    public final <T> T accept(PaymentTokenVisitor<T> visitor) {
        return visitor.visitCard(this);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // The parent's equality must hold first, so cards with different merchant tokens never
        // match, even with the same name and number.
        if (!super.equals(obj)) {
            return false;
        }
        SavedCard savedCard = (SavedCard) obj;
        if (Objects.equal(this.name, savedCard.name)) {
            if (Objects.equal(this.maskedNumber, savedCard.maskedNumber)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Multiplies the parent's hash by 31 and adds the hash of name and masked number.
        // brandImageUrl is excluded, matching equals.
        return 31 * super.hashCode() + Objects.hashCode(this.name, this.maskedNumber);
    }

    @Override
    public final String toString() {
        // Shows only the name and masked number; the merchant token and image URL are left out of
        // the output.
        return MoreObjects.toStringHelper(this).add("name", this.name)
                .add("number", this.maskedNumber).toString();
    }
}
