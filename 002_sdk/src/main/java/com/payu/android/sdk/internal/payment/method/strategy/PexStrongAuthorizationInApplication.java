/*
 * An authorization event that carries AuthorizationDetails together with a reference string, which
 * getUrl returns. It can be written to and rebuilt from an Android Parcel. Posting goes through
 * the default post in AuthorizationEvent, which puts the event on the EventBus. The creator reads
 * the details first and the reference second, matching the order in writeToParcel.
 */
package com.payu.android.sdk.internal.payment.method.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

public class PexStrongAuthorizationInApplication implements AuthorizationEvent {
    public static final Parcelable.Creator<PexStrongAuthorizationInApplication> CREATOR =
            new Parcelable.Creator<PexStrongAuthorizationInApplication>() {

                @Override
                public PexStrongAuthorizationInApplication createFromParcel(Parcel parcel) {
                    // The AuthorizationDetails class loader is passed so the nested Parcelable can
                    // be found when it is read back.
                    AuthorizationDetails details = parcel.readParcelable(AuthorizationDetails.class.getClassLoader());
                    return new PexStrongAuthorizationInApplication(
                            details, parcel.readString());
                }

                @Override
                public PexStrongAuthorizationInApplication[] newArray(int size) {
                    return new PexStrongAuthorizationInApplication[size];
                }
            };
    private final AuthorizationDetails details;

    private final String reference;

    public PexStrongAuthorizationInApplication(AuthorizationDetails details, String reference) {
        // Constructor order is details, then reference, which is the order createFromParcel reads
        // them.
        this.reference = reference;
        this.details = details;
    }

    public AuthorizationDetails getAuthorizationDetails() {
        return details;
    }

    /**
     * The address the payment application opens.
     */
    public String getUrl() {
        // Returns the reference given to the constructor as it is.
        return reference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The nested details are written with flags 0 and must come before the reference string to
        // match the read order.
        out.writeParcelable(this.details, 0);
        out.writeString(this.reference);
    }
}
