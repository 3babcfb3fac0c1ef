/*
 * Returns an image URI and a display name exactly as passed in, nulls included; the factory uses
 * it for financial products and pay-by-link.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class SimplePaymentMethodDescription implements PaymentMethodDescription {

    private String imageUri;

    private String displayName;

    public SimplePaymentMethodDescription(String imageUri, String displayName) {
        this.imageUri = imageUri;
        this.displayName = displayName;
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }

    @Override
    public final String getImageUri() {
        return imageUri;
    }

}
