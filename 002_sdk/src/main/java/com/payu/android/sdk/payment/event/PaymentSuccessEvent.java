/*
 * Announces a successful payment with its order id and external order id, and can be written to
 * and rebuilt from a Parcel. For the one-time poster it yields a PaymentSuccessInternalEvent that
 * carries neither id.
 */
package com.payu.android.sdk.payment.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.RuntimeTypeMarker;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.event.PaymentSuccessInternalEvent;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

@RuntimeTypeMarker
public class PaymentSuccessEvent implements OneTimeEventPoster.InternalEventGenerator, AuthorizationEvent {

    private final String orderId;
    private final String extOrderId;

    public PaymentSuccessEvent(String orderId, String extOrderId) {
        this.orderId = orderId;
        this.extOrderId = extOrderId;
    }

    /**
     * Provides access to the related internal event
     *
     * @return the related internal event
     */
    @Override
    public Object getInternalEvent() {
        return new PaymentSuccessInternalEvent();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this order, orderId then extOrderId, must
        // match the reads in the Parcel constructor.
        dest.writeString(this.orderId);
        dest.writeString(this.extOrderId);
    }

    private PaymentSuccessEvent(Parcel in) {
        this.orderId = in.readString();
        this.extOrderId = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to unmarshal instances, and
     * createFromParcel delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<PaymentSuccessEvent> CREATOR = new Parcelable.Creator<PaymentSuccessEvent>() {
        @Override
        public PaymentSuccessEvent createFromParcel(Parcel source) {
            return new PaymentSuccessEvent(source);
        }

        @Override
        public PaymentSuccessEvent[] newArray(int size) {
            return new PaymentSuccessEvent[size];
        }
    };

    @Override
    public void post(EventBus eventBus) {
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtOrderId() {
        return extOrderId;
    }
}
