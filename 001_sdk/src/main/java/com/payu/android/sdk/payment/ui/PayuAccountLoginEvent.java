package com.payu.android.sdk.payment.ui;

/**
 * The user logged in to the PayU account from the payment-method screen.
 */
public final class PayuAccountLoginEvent {
}
