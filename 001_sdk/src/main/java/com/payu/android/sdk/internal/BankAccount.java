/*
 * Holds a bank-account payment method as Gson-mapped fields and dispatches to the visitor's
 * BankAccount overload. Equality and hashing combine the inherited merchant-token check with
 * accountNumber and finProductImageUrl only.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class BankAccount extends TokenizedItem {

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "accountNumber")
    public String accountNumber;

    @SerializedName(value = "finProductImageUrl")
    public String finProductImageUrl;

    @SerializedName(value = "gatewayStatus")
    public CardStatus gatewayStatus;

    public BankAccount(final String token, final String name,
            final String accountNumber, final String logoUrl,
            final CardStatus gatewayStatus) {
        super(token);
        this.name = name;
        this.accountNumber = accountNumber;
        // The logoUrl argument is stored as finProductImageUrl.
        this.finProductImageUrl = logoUrl;
        this.gatewayStatus = gatewayStatus;
    }

    @Override
    public final <T> T accept(
            final TokenizedItemVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // name and gatewayStatus are not compared, so two accounts that differ only in those
        // fields are equal; hashCode uses the same fields, so equal accounts hash alike.
        if (!super.equals(o)) {
            return false;
        }

        final BankAccount that = (BankAccount) o;

        return Objects.equal(accountNumber, that.accountNumber) && Objects.equal(
                finProductImageUrl, that.finProductImageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), accountNumber, finProductImageUrl);
    }

    @Override
    public String toString() {
        // accountNumber is printed under the label iban and the image URL under imageUrl; name and
        // status are left out.
        return MoreObjects.toStringHelper(this).add("iban", accountNumber)
                .add("imageUrl", finProductImageUrl).toString();
    }
}
