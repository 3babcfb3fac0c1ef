package com.payu.android.sdk.androidpay.event;

/**
 * Carries no data; its arrival alone signals that send() finished without an ApiError.
 */
public class AndroidPayPaymentSuccessEvent {
}
