package com.payu.android.sdk.payment.ui;

/**
 * The user logged out of the PayU account: the wallet drops the account's payment methods.
 */
public class PayuAccountLogoutEvent {
}
