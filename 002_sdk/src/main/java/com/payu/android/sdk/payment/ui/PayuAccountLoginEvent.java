package com.payu.android.sdk.payment.ui;

/**
 * The user logged in to the PayU account: the wallet shows the account's payment methods.
 */
public class PayuAccountLoginEvent {
}
