/*
 * Pay-by-link payment method from the server's "pbls" list, holding a bank name, a logo URL, a
 * status and a "value" that serves as its merchant token.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class PayByLink extends PaymentToken {

    @SerializedName("gatewayStatus")
    public CardStatus gatewayStatus;

    @SerializedName("name")
    public String name;

    @SerializedName("brandImageUrl")
    public String brandImageUrl;

    @SerializedName("value")
    private String value;

    /**
     * The value doubles as the merchant token, and brand is stored as brandImageUrl.
     */
    public PayByLink(String value, String brand,
                     String name, CardStatus gatewayStatus) {
        super(value);
        this.gatewayStatus = gatewayStatus;
        this.name = name;
        this.brandImageUrl = brand;
        this.value = value;
    }

    @Override
    public final <T> T accept(PaymentTokenVisitor<T> visitor) {
        return visitor.visitPayByLink(this);
    }

    @Override
    public final String getMerchantToken() {
        // Falls back to value when the inherited merchant token is null, as when the JSON supplies
        // only "value"; equals in PaymentToken goes through this method.
        return super.getMerchantToken() == null ? this.value : super.getMerchantToken();
    }

    public final boolean isActive() {
        return CardStatus.ACTIVE == gatewayStatus;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("mLogoUrl", brandImageUrl)
                .add("mBankName", name)
                .add("mToken", getMerchantToken())
                .toString();
    }

}
