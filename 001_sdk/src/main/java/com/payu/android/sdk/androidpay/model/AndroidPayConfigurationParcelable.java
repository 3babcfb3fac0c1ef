/*
 * Carries a merchant POS id and an Android Pay environment across Parcel boundaries, with value
 * equality over both fields. writeToParcel writes the id string and then the environment as a
 * Serializable. The private Parcel constructor reads them back in that same order, and CREATOR
 * uses it to rebuild instances.
 */
package com.payu.android.sdk.androidpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.AndroidPayEnvironment;
import com.payu.android.sdk.internal.Objects;

public class AndroidPayConfigurationParcelable implements Parcelable {

    /**
     * Rebuilds instances through the private Parcel constructor; newArray only allocates an array
     * whose slots are null.
     */
    public static final Parcelable.Creator<AndroidPayConfigurationParcelable> CREATOR = new Creator<AndroidPayConfigurationParcelable>() {
        @Override
        public AndroidPayConfigurationParcelable createFromParcel(Parcel source) {
            return new AndroidPayConfigurationParcelable(source);
        }

        @Override
        public AndroidPayConfigurationParcelable[] newArray(int size) {
            return new AndroidPayConfigurationParcelable[size];
        }
    };
    private String merchantPosId;
    private AndroidPayEnvironment environment;

    public AndroidPayConfigurationParcelable(String merchantPosId, AndroidPayEnvironment environment) {
        this.merchantPosId = merchantPosId;
        this.environment = environment;
    }

    /**
     * The package-private no-arg constructor leaves both fields null.
     */
    AndroidPayConfigurationParcelable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantPosId);
        // The environment goes in as a Serializable, so the reader must cast it back. The
        // string-then-environment order must match the Parcel constructor, because Parcel values
        // are read by position.
        dest.writeSerializable(environment);
    }

    private AndroidPayConfigurationParcelable(Parcel parcel) {
        merchantPosId = parcel.readString();
        environment = (AndroidPayEnvironment) parcel.readSerializable();
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AndroidPayConfigurationParcelable that = (AndroidPayConfigurationParcelable) o;

        // This comparison is null-safe, so two null ids count as equal. The environment is then
        // compared by identity with ==.
        if (merchantPosId != null ? !merchantPosId.equals(that.merchantPosId) : that.merchantPosId != null) return false;
        return environment == that.environment;

    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
        return Objects.hashCode(merchantPosId, environment);
    }
}
