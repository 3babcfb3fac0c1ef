/*
 * Variant of PaymentMethodFactory that builds only SimplePaymentMethod descriptions for cards and
 * banks. A bank shows its account number, never its name, and pay-by-link handling is inherited
 * from the base class.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class LocalPaymentMethodFactory extends PaymentMethodFactory {
    private final CardNumberFormatter mapper;

    public LocalPaymentMethodFactory(CardNumberFormatter mapper) {
        this.mapper = mapper;
    }

    @Override
    public final PaymentMethodDescription fromCard(SavedCard card) {
        // Unlike the base class, this drops the card name and keeps only the brand image and the
        // formatted masked number.
        return new SimplePaymentMethod(card.brandImageUrl, CardNumberFormatter.format(card.maskedNumber));
    }

    @Override
    public final PaymentMethodDescription fromBank(FinancialProduct bankAccount) {
        return new SimplePaymentMethod(bankAccount.imageUrl, bankAccount.accountNumber);
    }

    @Override
    public final Object visitFinancialProduct(FinancialProduct bankAccount) {
        return fromBank(bankAccount);
    }

    @Override
    public final Object visitCard(SavedCard card) {
        return fromCard(card);
    }
}
