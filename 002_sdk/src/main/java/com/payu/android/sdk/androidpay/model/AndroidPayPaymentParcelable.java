/*
 * Immutable pair of an Android Pay token and an order id that can cross parcel boundaries;
 * AndroidPayPaymentRequest parcels it and AndroidPayPaymentParcelableConverter turns it into the
 * server request. The token is written first as a nested parcelable, then the order id, and reads
 * must follow the same order. Equality and hash use both fields with null-tolerant comparison.
 */
package com.payu.android.sdk.androidpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

public class AndroidPayPaymentParcelable implements Parcelable {

    private final AndroidPayTokenParcelable mAndroidPayToken;
    private final String mOrderId;

    public AndroidPayPaymentParcelable(AndroidPayTokenParcelable androidPayToken,
                                       String orderId) {
        mAndroidPayToken = androidPayToken;
        mOrderId = orderId;
    }

    public AndroidPayTokenParcelable getAndroidPayToken() {
        return mAndroidPayToken;
    }

    public String getOrderId() {
        return mOrderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested write records the token's class name so the read side can find its CREATOR; a
        // null token is written and read back as null.
        dest.writeParcelable(this.mAndroidPayToken, flags);
        dest.writeString(this.mOrderId);
    }

    protected AndroidPayPaymentParcelable(Parcel in) {
        this.mAndroidPayToken = in.readParcelable(
                AndroidPayTokenParcelable.class.getClassLoader());
        this.mOrderId = in.readString();
    }

    public static final Parcelable.Creator<AndroidPayPaymentParcelable> CREATOR
            = new Parcelable.Creator<AndroidPayPaymentParcelable>() {
        public AndroidPayPaymentParcelable createFromParcel(Parcel source) {
            return new AndroidPayPaymentParcelable(source);
        }

        public AndroidPayPaymentParcelable[] newArray(int size) {
            return new AndroidPayPaymentParcelable[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AndroidPayPaymentParcelable that = (AndroidPayPaymentParcelable) o;

        return Objects.equal(mAndroidPayToken, that.mAndroidPayToken)
                && Objects.equal(mOrderId, that.mOrderId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mAndroidPayToken, mOrderId);
    }
}
