package com.payu.android.sdk.internal;

/**
 * A payment method's subtitle: the masked card number in groups of four, the account number, or
 * the bank's name for a bank transfer.
 */
public final class FormattingKeyProvider implements PaymentTokenVisitor<String> {
    private final CardNumberFormatter formatter;

    public FormattingKeyProvider(CardNumberFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public String visitCard(SavedCard savedCard) {
        return formatter.format(savedCard.maskedNumber);
    }

    @Override
    public String visitPayByLink(PayByLink payByLink) {
        return payByLink.name;
    }

    @Override
    public String visitFinancialProduct(FinancialProduct financialProduct) {
        return financialProduct.accountNumber;
    }
}
