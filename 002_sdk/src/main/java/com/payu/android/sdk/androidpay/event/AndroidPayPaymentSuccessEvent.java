/*
 * Field-less event posted by AndroidPayPaymentRequest after the pay call returns.
 */
package com.payu.android.sdk.androidpay.event;

import com.payu.android.sdk.internal.RuntimeTypeMarker;

@RuntimeTypeMarker
public class AndroidPayPaymentSuccessEvent {
}
