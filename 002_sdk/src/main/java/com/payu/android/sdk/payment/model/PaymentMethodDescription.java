package com.payu.android.sdk.payment.model;

/**
 * What a merchant is shown of a payment method: its logo address and its display name.
 */
public interface PaymentMethodDescription {

    String getImageUri();

    String getDisplayName();
}
