/*
 * Holds the Android Pay public key and environment and moves them across Android parcels.
 * writeToParcel and the private Parcel constructor must keep the same order, key then environment,
 * or reads land on the wrong values; CREATOR is what the platform uses to rebuild instances.
 * equals and hashCode cover both fields, so two copies with the same key and environment match.
 */
package com.payu.android.sdk.androidpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.payu.android.sdk.internal.rest.model.androidpay.Environment;

public class AndroidPayConfigurationParcelable implements Parcelable {

    private String mPublicKey;
    private Environment mEnv;

    public AndroidPayConfigurationParcelable(String publicKey, Environment env) {
        mPublicKey = publicKey;
        mEnv = env;
    }

    @VisibleForTesting
    AndroidPayConfigurationParcelable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPublicKey);
        // The environment travels as a Serializable, so its class must be serializable, and the
        // read side casts it back.
        dest.writeSerializable(mEnv);
    }

    private AndroidPayConfigurationParcelable(Parcel in) {
        this.mPublicKey = in.readString();
        this.mEnv = (Environment) in.readSerializable();
    }

    public static final Parcelable.Creator<AndroidPayConfigurationParcelable> CREATOR = new Parcelable.Creator<AndroidPayConfigurationParcelable>() {
        public AndroidPayConfigurationParcelable createFromParcel(Parcel source) {
            return new AndroidPayConfigurationParcelable(source);
        }

        public AndroidPayConfigurationParcelable[] newArray(int size) {
            return new AndroidPayConfigurationParcelable[size];
        }
    };

    public String getPublicKey() {
        return mPublicKey;
    }

    public Environment getEnv() {
        return mEnv;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AndroidPayConfigurationParcelable that = (AndroidPayConfigurationParcelable) o;

        if (mPublicKey != null ? !mPublicKey.equals(that.mPublicKey) : that.mPublicKey != null) {
            return false;
        }
        // The environment is compared with ==, while the key is compared by value with a null
        // check.
        if (mEnv != that.mEnv) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mPublicKey, mEnv);
    }
}
