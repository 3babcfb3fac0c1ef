/*
 * Posts a freshly created PresentSelectedPaymentMethodEvent or AbsentSelectedPaymentMethodEvent
 * through a OneTimeEventPoster built on the EventBusInstanceProvider's instance; both senders
 * route through notifyMerchant.
 */
package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.util.EventBusInstanceProvider;

public class PaymentMethodPresenceNotifier {

    private final OneTimeEventPoster eventPoster;

    public PaymentMethodPresenceNotifier() {
        eventPoster = new OneTimeEventPoster(new EventBusInstanceProvider().getInstance());
    }

    public void sendPresentPaymentMethodEvent() {
        notifyMerchant(new PresentSelectedPaymentMethodEvent());
    }

    public void sendAbsentPaymentMethodEvent() {
        notifyMerchant(new AbsentSelectedPaymentMethodEvent());
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private void notifyMerchant(Object event) {
        eventPoster.postOneTime(event);
    }

}
