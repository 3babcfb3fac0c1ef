/*
 * Holds an endpoint URL and a map of extra string parameters, and carries both across Android
 * Parcels. The creator rebuilds an instance by reading the URL string and then the map, the same
 * order in which writeToParcel writes them. The two-argument constructor turns a null map into an
 * empty one, so extraParams is never null after construction.
 */
package com.payu.android.sdk.internal.payment.authorization.application.intent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.MoreObjects;

import java.util.HashMap;
import java.util.Map;

public class NewPaymentApplicationIntentProvider implements ApplicationIntentProvider {
    public static final Parcelable.Creator<NewPaymentApplicationIntentProvider> CREATOR = new Parcelable.Creator<NewPaymentApplicationIntentProvider>() {

        @Override
        public NewPaymentApplicationIntentProvider createFromParcel(Parcel parcel) {
            // Reads must follow the write order in writeToParcel (string first, then the map); the
            // unchecked cast works because the map was written as a HashMap.
            return new NewPaymentApplicationIntentProvider(parcel.readString(),
                    (Map<String, String>) parcel.readSerializable());
        }

        @Override
        public NewPaymentApplicationIntentProvider[] newArray(int size) {
            return new NewPaymentApplicationIntentProvider[size];
        }
    };

    private final String endpointUrl;

    private final Map<String, String> extraParams;

    public NewPaymentApplicationIntentProvider(String endpointUrl, Map<String, String> extraParams) {
        this.endpointUrl = endpointUrl;
        // firstNonNull keeps the given map when it is non-null and otherwise uses a new empty
        // HashMap.
        this.extraParams = MoreObjects.firstNonNull(extraParams, new HashMap<String, String>());
    }

    public NewPaymentApplicationIntentProvider() {
        this("http://any.url", new HashMap<String, String>());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.endpointUrl);
        // Copying into a new HashMap means a Serializable HashMap is written whatever Map type the
        // field holds.
        out.writeSerializable(new HashMap<>(this.extraParams));
    }
}
