/*
 * Builds the display description for each payment token kind by choosing an image and a label from
 * the token's fields.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Strings;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class PaymentMethodDescriptionFactory implements PaymentTokenVisitor<PaymentMethodDescription> {

    @Override
    public final PaymentMethodDescription visitFinancialProduct(FinancialProduct financialProduct) {
        // A null or empty product name falls back to the account number.
        String displayName =
                Strings.isNullOrEmpty(financialProduct.name) ? financialProduct.accountNumber : financialProduct.name;
        return new SimplePaymentMethodDescription(financialProduct.imageUrl, displayName);
    }

    @Override
    public final PaymentMethodDescription visitPayByLink(PayByLink payByLink) {
        return new SimplePaymentMethodDescription(payByLink.brandImageUrl, payByLink.name);
    }

    @Override
    public final PaymentMethodDescription visitCard(SavedCard savedCard) {
        // The masked number fills the bankName slot, and the card name fills the description slot,
        // of TokenPaymentMethodDescription.
        return new TokenPaymentMethodDescription(savedCard.brandImageUrl, savedCard.maskedNumber, savedCard.name);
    }

}
