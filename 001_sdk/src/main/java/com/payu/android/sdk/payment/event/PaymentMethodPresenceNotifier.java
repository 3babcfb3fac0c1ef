/*
 * Posts events telling the merchant whether a selected payment method is present, through a
 * dispatcher built once around the shared event bus.
 */
package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventDispatcher;

public class PaymentMethodPresenceNotifier {

	private final EventDispatcher eventBus;

	public PaymentMethodPresenceNotifier() {
		// The provider instance is discarded; only the static getEventBus call supplies the bus.
		new EventBusProvider();
		this.eventBus = new EventDispatcher(EventBusProvider.getEventBus());
	}

	public void sendPresentPaymentMethodEvent() {
		notifyMerchant(new PresentSelectedPaymentMethodEvent());
	}

	public void sendAbsentPaymentMethodEvent() {
		notifyMerchant(new AbsentSelectedPaymentMethodEvent());
	}

	private void notifyMerchant(Object event) {
		eventBus.post(event);
	}
}
