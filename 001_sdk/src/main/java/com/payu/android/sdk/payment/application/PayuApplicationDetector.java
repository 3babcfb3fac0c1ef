package com.payu.android.sdk.payment.application;

/**
 * Kept for AuthorizationService's deprecated getter; it offers nothing.
 */
@Deprecated
public class PayuApplicationDetector {
}
