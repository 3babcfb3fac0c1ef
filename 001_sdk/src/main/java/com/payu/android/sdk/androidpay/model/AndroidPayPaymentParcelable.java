/*
 * Pairs an Android Pay token with an order id as an immutable Parcelable value. The token is
 * written as a nested Parcelable, followed by the order id string, and both are read back in that
 * order. equals and hashCode both use these two fields.
 */
package com.payu.android.sdk.androidpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.Objects;

public class AndroidPayPaymentParcelable implements Parcelable {

    /**
     * Both fields are final, and the only constructor fills them from a Parcel.
     */
    public final AndroidPayTokenParcelable token;
    public final String orderId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.token, flags);
        dest.writeString(this.orderId);
    }

    protected AndroidPayPaymentParcelable(Parcel in) {
        // The token class's loader is passed so that the nested Parcelable can be resolved. A null
        // token written on the other side reads back as null.
        this.token = (AndroidPayTokenParcelable) in.readParcelable(AndroidPayTokenParcelable.class.getClassLoader());
        this.orderId = in.readString();
    }

    public static final Parcelable.Creator<AndroidPayPaymentParcelable> CREATOR = new Parcelable.Creator<AndroidPayPaymentParcelable>() {
        @Override
        public AndroidPayPaymentParcelable createFromParcel(Parcel source) {
            return new AndroidPayPaymentParcelable(source);
        }

        @Override
        public AndroidPayPaymentParcelable[] newArray(int size) {
            return new AndroidPayPaymentParcelable[size];
        }
    };

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AndroidPayPaymentParcelable that = (AndroidPayPaymentParcelable) o;

        if (!Objects.equal(token, that.token)) return false;
        return Objects.equal(orderId, that.orderId);

    }

    @Override
    public int hashCode() {
        return Objects.hashCode(token, orderId);
    }
}
