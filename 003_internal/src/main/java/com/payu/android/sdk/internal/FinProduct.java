/*
 * Stored financial-product payment method read by Gson, carrying a name, account number, image URL
 * and gateway status. It dispatches to the visitor's fin-product case.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class FinProduct extends StoredPaymentMethod {

    @SerializedName("name")
    public String name;
    @SerializedName("accountNumber")
    public String accountNumber;
    @SerializedName("finProductImageUrl")
    public String imageUrl;
    @SerializedName("gatewayStatus")
    public CardStatus gatewayStatus;

    public FinProduct(String merchantToken, String name, String accountNumber, String imageUrl, CardStatus gatewayStatus) {
        super(merchantToken);
        this.name = name;
        this.accountNumber = accountNumber;
        this.imageUrl = imageUrl;
        this.gatewayStatus = gatewayStatus;
    }

    /**
     * Double dispatch lets callers handle each payment-method kind through one visitor, without
     * type checks.
     */
    @Override
    public final <T> T accept(PaymentMethodVisitor<T> visitor) {
        return visitor.visitFinProduct(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        FinProduct that = (FinProduct) o;
        return Objects.equal(accountNumber, that.accountNumber)
                && Objects.equal(imageUrl, that.imageUrl);
    }

    @Override
    public int hashCode() {
        // using Arrays, so it is auto-null-safe
        return Arrays.hashCode(new Object[]{Integer.valueOf(super.hashCode()), accountNumber, imageUrl});
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("iban", accountNumber)
                .add("imageUrl", imageUrl)
                .toString();
    }
}
