package com.payu.android.sdk.payment.ui;

/**
 * The user logged out of the PayU account from the payment-method screen.
 */
public final class PayuAccountLogoutEvent {
}
