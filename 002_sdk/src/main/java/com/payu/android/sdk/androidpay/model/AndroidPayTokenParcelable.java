/*
 * Immutable holder for the three strings of an Android Pay payment token: ephemeral public key,
 * encrypted message and tag. The converter copies them unchanged into an Authorization for the
 * server. Parcelling writes and reads them as three strings in one fixed order, and equality and
 * hash compare all three with null-tolerant checks.
 */
package com.payu.android.sdk.androidpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

public class AndroidPayTokenParcelable implements Parcelable {

    private final String mEphemeralPublicKey;
    private final String mEncryptedMessage;
    private final String mTag;

    public AndroidPayTokenParcelable(String ephemeralPublicKey,
                                     String encryptedMessage, String tag) {
        mEphemeralPublicKey = ephemeralPublicKey;
        mEncryptedMessage = encryptedMessage;
        mTag = tag;
    }

    public String getEphemeralPublicKey() {
        return mEphemeralPublicKey;
    }

    public String getEncryptedMessage() {
        return mEncryptedMessage;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is key, message, tag, and the Parcel constructor reads in the same order.
        // Because all three are strings, swapping either side would silently put the message in
        // the key field.
        dest.writeString(this.mEphemeralPublicKey);
        dest.writeString(this.mEncryptedMessage);
        dest.writeString(this.mTag);
    }

    protected AndroidPayTokenParcelable(Parcel in) {
        this.mEphemeralPublicKey = in.readString();
        this.mEncryptedMessage = in.readString();
        this.mTag = in.readString();
    }

    public static final Parcelable.Creator<AndroidPayTokenParcelable> CREATOR
            = new Parcelable.Creator<AndroidPayTokenParcelable>() {
        public AndroidPayTokenParcelable createFromParcel(Parcel source) {
            return new AndroidPayTokenParcelable(source);
        }

        public AndroidPayTokenParcelable[] newArray(int size) {
            return new AndroidPayTokenParcelable[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AndroidPayTokenParcelable that = (AndroidPayTokenParcelable) o;

        // The field order in equals and hashCode differs from the parcel order but covers the same
        // three fields, so equal tokens hash alike.
        return Objects.equal(mEncryptedMessage, that.mEncryptedMessage)
                && Objects.equal(mEphemeralPublicKey, that.mEphemeralPublicKey)
                && Objects.equal(mTag, that.mTag);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mEncryptedMessage, mEphemeralPublicKey, mTag);
    }
}
