/*
 * A payment failure event that the dispatcher can turn into an internal event: getInternalEvent
 * wraps the payload, cast to PaymentError, when one is set, and otherwise wraps the error type.
 */
package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.PaymentAuthorizedEvent;
import com.payu.android.sdk.internal.SdkEvent;

@SdkEvent
public class PaymentFailedEvent extends ErrorEvent<PaymentFailedEvent.PaymentError> implements EventDispatcher.InternalEventSource {

	/**
	 * Delegates to the superclass default, so the type is GENERIC_ERROR with no payload.
	 */
	@SuppressWarnings("UnusedDeclaration")
	public PaymentFailedEvent() {
	}

	public PaymentFailedEvent(ErrorType errorType) {
		super(errorType);
	}

	public PaymentFailedEvent(PaymentError paymentError) {
		super(paymentError);
	}

	@Override
	public Object getInternalEvent() {
		if (getBusinessError() != null) {
			return new PaymentAuthorizedEvent((PaymentError) getBusinessError());
		}
		return new PaymentAuthorizedEvent(getType());
	}

	public enum PaymentError {
		CANCELED,
		ERROR_PAYMENT_METHOD_IS_NOT_SELECTED,
		CREATE_VIRTUAL_CARD_ID_ERROR,
		CREATE_VIRTUAL_CARD_ERROR,
		GOOGLE_API_CLIENT_ERROR,
		DEVICE_NOT_SUPPORTED,
		GET_ORDER_ERROR
	}
}
