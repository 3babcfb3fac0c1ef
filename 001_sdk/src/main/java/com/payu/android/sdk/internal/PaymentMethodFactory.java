/*
 * Maps each payment token kind to a display description. Banks and pay-by-link entries become a
 * SimplePaymentMethod, while cards keep their name in a TokenPaymentMethodDescription.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Strings;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public class PaymentMethodFactory implements PaymentTokenVisitor<Object> {
    public PaymentMethodDescription fromBank(FinancialProduct bankAccount) {
        String bankName = bankAccount.name;
        String accountNumber = bankAccount.accountNumber;
        // Falls back to the account number when the bank name is null or empty, e.g. name "" with
        // account 123 shows 123.
        String name = Strings.isNullOrEmpty(bankName) ? accountNumber : bankName;
        return new SimplePaymentMethod(bankAccount.imageUrl, name);
    }

    public PaymentMethodDescription fromCard(SavedCard card) {
        return new TokenPaymentMethodDescription(card.brandImageUrl, card.maskedNumber, card.name);
    }

    @Override
    public Object visitCard(SavedCard card) {
        return fromCard(card);
    }

    @Override
    public Object visitFinancialProduct(FinancialProduct bankAccount) {
        return fromBank(bankAccount);
    }

    /**
     * Final, so subclasses such as LocalPaymentMethodFactory share this pay-by-link mapping.
     */
    @Override
    public final Object visitPayByLink(PayByLink paymentMethod) {
        return new SimplePaymentMethod(paymentMethod.brandImageUrl, paymentMethod.name);
    }
}
