/*
 * An authorization event that hands an ApplicationIntentProvider to subscribers: post publishes
 * this same object on the given bus, and listeners read the public provider field to build the
 * intent. The provider is the only parceled state and is written as a nested Parcelable.
 */
package com.payu.android.sdk.internal.payment.method.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.payment.authorization.application.intent.ApplicationIntentProvider;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

public class PaymentContinueInPayUApplication implements AuthorizationEvent {

    public final ApplicationIntentProvider applicationIntentProvider;

    public PaymentContinueInPayUApplication(ApplicationIntentProvider applicationIntentProvider) {
        this.applicationIntentProvider = applicationIntentProvider;
    }

    @Override
    public void post(EventBus bus) {
        bus.post(this);
    }

    @Override
	public int describeContents() {
    	return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(applicationIntentProvider, 0);
	}
	
	public static final Parcelable.Creator<PaymentContinueInPayUApplication> CREATOR = new Parcelable.Creator<PaymentContinueInPayUApplication>() {

		@Override
		public final PaymentContinueInPayUApplication createFromParcel(Parcel source) {
			// Reading with the interface's class loader lets the Parcel find the concrete
			// provider's CREATOR, such as the hash provider's, before the cast back to the
			// interface.
			return new PaymentContinueInPayUApplication((ApplicationIntentProvider) source.readParcelable(ApplicationIntentProvider.class.getClassLoader()));
		}

		@Override
		public final PaymentContinueInPayUApplication[] newArray(int size) {
			return new PaymentContinueInPayUApplication[size];
		}
		
	};
}
