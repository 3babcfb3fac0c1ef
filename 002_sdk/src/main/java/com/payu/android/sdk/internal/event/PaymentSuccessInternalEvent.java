/*
 * An AuthorizationEvent that carries no data. writeToParcel writes nothing and CREATOR builds a
 * fresh instance without reading the parcel. Writing and reading therefore stay in step at zero
 * fields.
 */
package com.payu.android.sdk.internal.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

public class PaymentSuccessInternalEvent implements AuthorizationEvent {
    /**
     * The body is empty and never touches eventBus, so calling post delivers this event to no
     * subscriber. WebAuthorizationEvent.post, by contrast, posts itself.
     */
    @Override
    public void post(EventBus eventBus) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<PaymentSuccessInternalEvent> CREATOR = new Parcelable.Creator<PaymentSuccessInternalEvent>() {
        @Override
        public PaymentSuccessInternalEvent createFromParcel(Parcel source) {
            return new PaymentSuccessInternalEvent();
        }

        @Override
        public PaymentSuccessInternalEvent[] newArray(int size) {
            return new PaymentSuccessInternalEvent[size];
        }
    };
}
