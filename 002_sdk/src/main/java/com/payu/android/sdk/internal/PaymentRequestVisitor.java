/*
 * Token visitor whose every visit yields a PaymentExecutor for that token.
 */
package com.payu.android.sdk.internal;

public interface PaymentRequestVisitor extends PaymentTokenVisitor<PaymentExecutor> {
}
