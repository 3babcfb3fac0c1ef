package com.payu.android.sdk.internal.payment.authorization.event;

import android.os.Parcelable;

import com.payu.android.sdk.internal.greenrobot.event.EventBus;

public interface AuthorizationEvent extends Parcelable {

    /**
     * Puts this event on the bus; an event that is not delivered through the bus overrides this.
     */
    default void post(EventBus eventBus) {
        eventBus.post(this);
    }
}
