/*
 * Describes a saved card for display with its image URL and a label made from the formatted
 * bankName and the description.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Joiner;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class TokenPaymentMethodDescription implements PaymentMethodDescription {

    private final CardNumberFormatter nameFormatter = new CardNumberFormatter();

    private String description;
    private String imageUrl;
    private String bankName;

    public TokenPaymentMethodDescription(String imageUrl, String bankName, String description) {
        this.bankName = bankName;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    @Override
    public final String getDisplayName() {
        // skipNulls drops a null description, so a card without a name shows only the formatted
        // value, with no trailing " - ".
        return Joiner.on(" - ").skipNulls().join(nameFormatter.format(bankName), description);
    }

    @Override
    public final String getImageUri() {
        return imageUrl;
    }

}
