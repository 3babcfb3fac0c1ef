/*
 * A payment success result carrying the order id and external order id, parcelable so Android can
 * pass it between components. The parcel constructor reads the two strings in the same order
 * writeToParcel writes them, and swapping either side would exchange the ids. For the dispatcher
 * it yields a new PaymentSuccessInternalEvent on each call, and its own post method does nothing.
 */
package com.payu.android.sdk.payment.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.SdkEvent;
import com.payu.android.sdk.internal.event.PaymentSuccessInternalEvent;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

@SdkEvent
public class PaymentSuccessEvent implements EventDispatcher.InternalEventSource, AuthorizationEvent {
	private final String orderId;

	private final String extOrderId;

	public PaymentSuccessEvent(String orderId, String extOrderId) {
		this.orderId = orderId;
		this.extOrderId = extOrderId;
	}

	private PaymentSuccessEvent(Parcel in) {
		this.orderId = in.readString();
		this.extOrderId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Object getInternalEvent() {
		return new PaymentSuccessInternalEvent();
	}

	@Override
	public void post(EventBus eventBus) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.orderId);
		dest.writeString(this.extOrderId);
	}

	public String getOrderId() {
		return this.orderId;
	}

	public String getExtOrderId() {
		return extOrderId;
	}

	/**
	 * Parcelable needs this for Android to rebuild instances; newArray only allocates an array of
	 * nulls.
	 */
	public static final Parcelable.Creator<PaymentSuccessEvent> CREATOR = new Parcelable.Creator<PaymentSuccessEvent>() {
		public PaymentSuccessEvent createFromParcel(Parcel source) {
			return new PaymentSuccessEvent(source);
		}

		public PaymentSuccessEvent[] newArray(int size) {
			return new PaymentSuccessEvent[size];
		}
	};
}
