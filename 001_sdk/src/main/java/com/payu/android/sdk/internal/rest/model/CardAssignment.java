/*
 * Models a card entry with a one-time token and a name, which Gson maps through the given JSON
 * field names and which Android passes between components as a Parcelable. The selection flag
 * lives only in memory: Gson skips it because it is transient, and the parcel write and read both
 * leave it out. As a result, a recreated instance always has selected set to false. Equality and
 * hashing cover the token, the name and the flag.
 */
package com.payu.android.sdk.internal.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.ObjectUtil;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class CardAssignment implements Parcelable {

    @SerializedName("oneTimeCardToken")
    public String cardToken;

    @SerializedName("cardName")
    public String cardName;

    public transient boolean selected;

    /**
     * Copies the token, the name and the selection flag from the builder, including the flag that
     * parcelling drops.
     */
    private CardAssignment(Builder builder) {
        cardToken = builder.cardToken;
        cardName = builder.cardName;
        selected = builder.selected;
    }

    /**
     * Reads the two strings in the same order writeToParcel writes them; changing one order
     * without the other swaps token and name.
     */
    public CardAssignment(Parcel in) {
        cardToken = in.readString();
        cardName = in.readString();
    }

    public static final Creator<CardAssignment> CREATOR = new Creator<CardAssignment>() {
        @Override
        public CardAssignment createFromParcel(Parcel in) {
            return new CardAssignment(in);
        }

        @Override
        public CardAssignment[] newArray(int size) {
            return new CardAssignment[size];
        }
    };

    public CardAssignment() {
    }

    public static final class Builder {

        public String cardToken;
        public String cardName;
        public boolean selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CardAssignment that = (CardAssignment) o;
        // Because selected is compared, an instance read back from a parcel equals its source only
        // if the source had selected false; a selected card and its parcelled copy are unequal.
        return ObjectUtil.equal(cardToken, that.cardToken)
            && ObjectUtil.equal(cardName, that.cardName)
            && ObjectUtil.equal(selected, that.selected);
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(cardToken, cardName, selected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The transient selection flag is not parcelled.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardToken);
        dest.writeString(cardName);
    }
}
