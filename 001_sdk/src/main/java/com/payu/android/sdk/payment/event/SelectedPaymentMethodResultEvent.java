/*
 * Reports whether a payment method is selected and, if one is, its description. The create factory
 * turns an optional tokenized item into SUCCESS with a description built by the item through the
 * given factory, or into NO_SELECTED with a null description.
 */
package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.internal.Optional;
import com.payu.android.sdk.internal.PaymentMethodFactory;
import com.payu.android.sdk.internal.SdkEvent;
import com.payu.android.sdk.internal.TokenizedItem;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;

@Deprecated
@SdkEvent
public class SelectedPaymentMethodResultEvent {

	private PaymentMethodDescription paymentMethodDescription;
	private Status status;

	protected SelectedPaymentMethodResultEvent(Status status, PaymentMethodDescription paymentMethodDescription) {
		this.paymentMethodDescription = paymentMethodDescription;
		this.status = status;
	}

	public static SelectedPaymentMethodResultEvent create(PaymentMethodFactory paymentMethodFactory, Optional<TokenizedItem> paymentMethod) {
		final Status status;
		final PaymentMethodDescription paymentMethodDescription;
		if(paymentMethod.isPresent()) {
			status = Status.SUCCESS;
			// The item builds its own description by accepting the factory.
			paymentMethodDescription = paymentMethod.get().accept(paymentMethodFactory);
		}
		else {
			status = Status.NO_SELECTED;
			paymentMethodDescription = null;
		}
		return new SelectedPaymentMethodResultEvent(status, paymentMethodDescription);
	}

	public PaymentMethodDescription getPaymentMethodDescription() {
		return this.paymentMethodDescription;
	}

	public Status getStatus() {
		return this.status;
	}

	/**
	 * True exactly when create found a present item, so callers can check it before relying on a
	 * non-null description.
	 */
	public boolean isPaymentMethodSelected() {
		return Status.SUCCESS == this.status;
	}

	public enum Status {
		SUCCESS,
		NO_SELECTED
	}
}
