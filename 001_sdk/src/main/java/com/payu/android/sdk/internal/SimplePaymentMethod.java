/*
 * Fixed pair of image URI and display name for PaymentMethodDescription; either may be null,
 * because the factories pass fields through unchecked.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class SimplePaymentMethod implements PaymentMethodDescription {
    private String imageUri;
    private String displayName;

    public SimplePaymentMethod(String imageUri, String displayName) {
        this.imageUri = imageUri;
        this.displayName = displayName;
    }

    @Override
    public final String getImageUri() {
        return imageUri;
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }
}
