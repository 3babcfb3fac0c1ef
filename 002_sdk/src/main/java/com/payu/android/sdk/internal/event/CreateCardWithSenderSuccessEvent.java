package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.payment.PUAddCardResult;

/**
 * A card was added for a sender (CreateCardWithSenderRequest); carries what the merchant gets back.
 */
public class CreateCardWithSenderSuccessEvent {
    public final PUAddCardResult result;

    public CreateCardWithSenderSuccessEvent(PUAddCardResult result) {
        this.result = result;
    }
}
