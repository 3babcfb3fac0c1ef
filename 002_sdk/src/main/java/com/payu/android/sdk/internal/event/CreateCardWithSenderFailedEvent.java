package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.payment.event.ErrorEvent;

/**
 * Adding a card for a sender (CreateCardWithSenderRequest) failed.
 */
public class CreateCardWithSenderFailedEvent extends ErrorEvent {
}
