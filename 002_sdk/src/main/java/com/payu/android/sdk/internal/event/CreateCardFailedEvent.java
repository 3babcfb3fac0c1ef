package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.payment.event.ErrorEvent;

/**
 * Adding a card (CreateCardRequest) failed.
 */
public class CreateCardFailedEvent extends ErrorEvent {
}
