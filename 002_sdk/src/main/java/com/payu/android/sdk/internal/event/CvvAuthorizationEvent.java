/*
 * Authorization event that carries AuthorizationDetails, can post itself on an EventBus, and can
 * be written to and rebuilt from a Parcel. writeToParcel writes the details as its only field and
 * CREATOR reads that one field back. Any added field must be written and read in the same order in
 * both places.
 */
package com.payu.android.sdk.internal.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

public class CvvAuthorizationEvent implements AuthorizationEvent {

    public static final Parcelable.Creator<CvvAuthorizationEvent> CREATOR =
            new Parcelable.Creator<CvvAuthorizationEvent>() {

                @Override
                public CvvAuthorizationEvent createFromParcel(final Parcel source) {
                    // The AuthorizationDetails class loader is passed so that the nested
                    // parcelable's class can be resolved while unparcelling.
                    return new CvvAuthorizationEvent(source.<AuthorizationDetails>readParcelable(
                            AuthorizationDetails.class.getClassLoader()));
                }

                @Override
                public CvvAuthorizationEvent[] newArray(final int size) {
                    return new CvvAuthorizationEvent[size];
                }
            };

    private AuthorizationDetails mAuthorizationDetails;

    public CvvAuthorizationEvent(AuthorizationDetails authorizationDetails) {
        mAuthorizationDetails = authorizationDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AuthorizationDetails getAuthorizationDetails() {
        return mAuthorizationDetails;
    }

    public void post(EventBus eventBus) {
        eventBus.post(this);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Flags 0 are passed to the nested write, whatever flags this method receives.
        dest.writeParcelable(mAuthorizationDetails, 0);
    }
}
