/*
 * Wraps AuthorizationDetails in a Parcelable AuthorizationEvent. When post is called, the event
 * posts itself to the given EventBus. The details are written as a nested Parcelable and read back
 * with the AuthorizationDetails class loader, so an instance keeps its details when it is sent
 * through a Parcel.
 */
package com.payu.android.sdk.internal.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

public class WebAuthorizationEvent implements AuthorizationEvent {
    private AuthorizationDetails mAuthorizationDetails;

    public WebAuthorizationEvent(AuthorizationDetails authorizationDetails) {
        mAuthorizationDetails = authorizationDetails;
    }

    public AuthorizationDetails getAuthorizationDetails() {
        return mAuthorizationDetails;
    }

    /**
     * The bus receives this wrapper itself, not the bare details, so subscribers must call
     * getAuthorizationDetails to reach the details.
     */
    @Override
    public void post(EventBus eventBus) {
        eventBus.post(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exactly one value is written, with no write flags. createFromParcel must read that same
        // single value back.
        dest.writeParcelable(mAuthorizationDetails, 0);
    }

    public static final Parcelable.Creator<WebAuthorizationEvent> CREATOR = new Parcelable.Creator<WebAuthorizationEvent>() {
        @Override
        public WebAuthorizationEvent createFromParcel(Parcel source) {
            // The class loader lets the framework build AuthorizationDetails from the parcel. If
            // null was written, readParcelable returns null here.
            final AuthorizationDetails authorizationDetails = (AuthorizationDetails) source.readParcelable(AuthorizationDetails.class.getClassLoader());
            return new WebAuthorizationEvent(authorizationDetails);
        }

        @Override
        public WebAuthorizationEvent[] newArray(int size) {
            return new WebAuthorizationEvent[size];
        }
    };
}
