/*
 * Represents a saved card as a Gson-mapped TokenizedItem with a name, masked number and brand
 * image URL, and dispatches to the visitor's SavedCard overload. SavedCardData is a plain holder
 * whose fields CardTokenizer fills before building a SavedCard from them.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class SavedCard extends TokenizedItem {

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "cardNumberMasked")
    public String cardNumberMasked;

    @SerializedName(value = "brandImageUrl")
    public String brandImageUrl;

    SavedCard(String merchantToken, String name,
            String cardNumberMasked, String brandImageUrl) {
        super(merchantToken);
        this.name = name;
        this.cardNumberMasked = cardNumberMasked;
        this.brandImageUrl = brandImageUrl;
    }

    @Override
    public <T> T accept(TokenizedItemVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Beyond the inherited merchant-token check, only name and cardNumberMasked are compared,
        // and brandImageUrl is left out of both equality and hashCode.
        if (!super.equals(o)) {
            return false;
        }

        SavedCard savedCard = (SavedCard) o;

        return te.a(name, savedCard.name)
                && te.a(cardNumberMasked, savedCard.cardNumberMasked);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + te.a(new Object[]{name, cardNumberMasked});
    }

    @Override
    public String toString() {
        return td.a(this)
                .a("name", name)
                .a("number", cardNumberMasked)
                .toString();
    }

    public final static class SavedCardData {

        public String name;

        public String cardNumberMasked;

        public String brandImageUrl;

        public String merchantToken;
    }
}
