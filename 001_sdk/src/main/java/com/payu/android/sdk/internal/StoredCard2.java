/*
 * Represents a stored card as a Gson-mapped TokenizedItem with an image URL, a name, a copy of the
 * token in value and a gateway status, and dispatches to the visitor's StoredCard2 overload.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class StoredCard2 extends TokenizedItem {
    @SerializedName(value = "brandImageUrl")
    public String brandImageUrl;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "value")
    private String value;
    @SerializedName(value = "gatewayStatus")
    private CardStatus gatewayStatus;

    public StoredCard2(final String merchantToken, final String imageUrl, final String name,
            final CardStatus gatewayStatus) {
        super(merchantToken);
        this.gatewayStatus = gatewayStatus;
        this.name = name;
        this.brandImageUrl = imageUrl;
        // value duplicates the token, so getMerchantToken still has one when parsed JSON fills
        // value but not merchantToken.
        this.value = merchantToken;
    }

    @Override
    public final <T> T accept(TokenizedItemVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public final String getMerchantToken() {
        return super.getMerchantToken() == null ? value : super.getMerchantToken();
    }

    /**
     * Only an exact ACTIVE status counts, and a null status is inactive.
     */
    public final boolean isActive() {
        return CardStatus.ACTIVE == gatewayStatus;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("mLogoUrl", brandImageUrl).add("mBankName", name).add("mToken",
                getMerchantToken()).toString();
    }
}
