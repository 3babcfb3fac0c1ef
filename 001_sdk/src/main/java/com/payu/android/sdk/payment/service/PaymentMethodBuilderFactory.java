/*
 * Hands out a new builder on every call for card, pay-by-link or Pex payment methods, so callers
 * never share builder state.
 */
package com.payu.android.sdk.payment.service;

import com.payu.android.sdk.internal.CardPaymentMethod;
import com.payu.android.sdk.internal.PayByLinkPaymentMethod;
import com.payu.android.sdk.internal.PexPaymentMethod;

public class PaymentMethodBuilderFactory {

	public CardPaymentMethod.Builder forCard() {
		return new CardPaymentMethod.Builder();
	}

	public PayByLinkPaymentMethod.Builder forPayByLink() {
		return new PayByLinkPaymentMethod.Builder();
	}

	public PexPaymentMethod.Builder forPex() {
		return new PexPaymentMethod.Builder();
	}

}
