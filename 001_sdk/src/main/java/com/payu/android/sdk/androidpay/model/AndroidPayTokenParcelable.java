/*
 * Holds the three string parts of an Android Pay token as an immutable Parcelable value: protocol
 * version, signature and signed message. They are written and read in the same fixed order. equals
 * and hashCode cover all three, so a token round-trips through a Parcel and compares by content.
 */
package com.payu.android.sdk.androidpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.Objects;

public class AndroidPayTokenParcelable implements Parcelable {

    public final String protocolVersion;
    public final String signature;
    public final String signedMessage;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order protocolVersion, signature, signedMessage must match the Parcel constructor
        // exactly, since Parcel strings are read by position.
        dest.writeString(this.protocolVersion);
        dest.writeString(this.signature);
        dest.writeString(this.signedMessage);
    }

    protected AndroidPayTokenParcelable(Parcel in) {
        this.protocolVersion = in.readString();
        this.signature = in.readString();
        this.signedMessage = in.readString();
    }

    public static final Parcelable.Creator<AndroidPayTokenParcelable> CREATOR = new Parcelable.Creator<AndroidPayTokenParcelable>() {
        @Override
        public AndroidPayTokenParcelable createFromParcel(Parcel source) {
            return new AndroidPayTokenParcelable(source);
        }

        @Override
        public AndroidPayTokenParcelable[] newArray(int size) {
            return new AndroidPayTokenParcelable[size];
        }
    };

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AndroidPayTokenParcelable that = (AndroidPayTokenParcelable) o;

        // These checks run in a different order from the fields but cover the same three.
        // Objects.equal treats two nulls as equal.
        if (!Objects.equal(signature, that.signature)) return false;
        if (!Objects.equal(protocolVersion, that.protocolVersion)) return false;
        return Objects.equal(signedMessage, that.signedMessage);

    }

    @Override
    public int hashCode() {
        return Objects.hashCode(signature, protocolVersion, signedMessage);
    }
}
