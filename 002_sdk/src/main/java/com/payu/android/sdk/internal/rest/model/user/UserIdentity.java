/*
 * Carries an email and a merchant POS id. They are serialized to JSON under the keys email and
 * merchantPosId, and can be written to and rebuilt from an Android Parcel.
 */
package com.payu.android.sdk.internal.rest.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class UserIdentity implements Parcelable {

    /**
     * Rebuilds each instance through the private Parcel constructor.
     */
    public static final Creator<UserIdentity> CREATOR = new Creator<UserIdentity>() {
        public final UserIdentity createFromParcel(Parcel source) {
            return new UserIdentity(source);
        }

        public final UserIdentity[] newArray(int size) {
            return new UserIdentity[size];
        }
    };

    @SerializedName("email") public String email;

    @SerializedName("merchantPosId") public String merchantPosId;

    public UserIdentity(String email, String merchantPosId) {
        this.email = email;
        this.merchantPosId = merchantPosId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes email first and merchantPosId second. The Parcel constructor must read them back in
     * this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(merchantPosId);
    }

    /**
     * Used only by CREATOR. Either field can come back null if it was written as null.
     */
    private UserIdentity(Parcel source) {
        email = source.readString();
        merchantPosId = source.readString();
    }

}
