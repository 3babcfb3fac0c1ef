/*
 * Payment token for a financial product, read from the server's "finProducts" JSON through Gson
 * field names. It dispatches to visitFinancialProduct in visitors and defines equality over the
 * merchant token, account number and image URL.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class FinancialProduct extends PaymentToken {

    @SerializedName("name")
    public String name;

    @SerializedName("accountNumber")
    public String accountNumber;

    @SerializedName("finProductImageUrl")
    public String imageUrl;

    @SerializedName("gatewayStatus")
    public CardStatus gatewayStatus;

    /**
     * The iban argument is stored in accountNumber and finProductImageUrl in imageUrl.
     */
    public FinancialProduct(final String merchantToken, final String name, final String iban,
                            final String finProductImageUrl, final CardStatus gatewayStatus) {
        super(merchantToken);
        this.name = name;
        this.accountNumber = iban;
        this.imageUrl = finProductImageUrl;
        this.gatewayStatus = gatewayStatus;
    }

    @Override
    public final <T> T accept(PaymentTokenVisitor<T> visitor) {
        return visitor.visitFinancialProduct(this);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // The superclass check compares merchant tokens. Name and gatewayStatus are not part of
        // equality, so two products that differ only in status are equal.
        if (!super.equals(o)) {
            return false;
        }

        FinancialProduct that = (FinancialProduct) o;

        return Objects.equal(this.accountNumber, that.accountNumber) &&
                Objects.equal(this.imageUrl, that.imageUrl);

    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, starting from the superclass hash of the
        // merchant token.
        return Objects.hashCode(super.hashCode(), accountNumber, imageUrl);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("iban", accountNumber)
                .add("imageUrl", imageUrl)
                .toString();
    }
}
