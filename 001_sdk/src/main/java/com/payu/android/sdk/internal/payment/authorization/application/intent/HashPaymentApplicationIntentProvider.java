/*
 * Builds the Intent that signals an invalid hash integration: its action is the host package name
 * followed by ".HASH_INTEGRATION_INVALID", and it carries the stored hash under the "hash" extra.
 * The hash is the only state and crosses a Parcel as one string, so writeToParcel and CREATOR must
 * read and write in the same order.
 */
package com.payu.android.sdk.internal.payment.authorization.application.intent;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.SdkInternals;

public class HashPaymentApplicationIntentProvider implements ApplicationIntentProvider {

    private final String hash;

    public HashPaymentApplicationIntentProvider(String hash) {
        this.hash = hash;
    }

    @Override
    public final Intent createIntent() {
        // The package name is read when the intent is built, not at construction, so
        // SdkInternals.INSTANCE.packageProvider must already be set by then.
        Intent intent = new Intent(SdkInternals.INSTANCE.packageProvider.getPackageName() + ".HASH_INTEGRATION_INVALID");
        intent.putExtra("hash", hash);
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeString(this.hash);
    }

    public static final Parcelable.Creator<HashPaymentApplicationIntentProvider> CREATOR = new Parcelable.Creator<HashPaymentApplicationIntentProvider>() {

        @Override
        public final HashPaymentApplicationIntentProvider createFromParcel(Parcel source) {
            return new HashPaymentApplicationIntentProvider(source.readString());
        }

        @Override
        public final HashPaymentApplicationIntentProvider[] newArray(int size) {
            return new HashPaymentApplicationIntentProvider[size];
        }
    };
}
