/*
 * Card details for a card payment: a one-time card token and a card name, which Gson maps under
 * the same JSON names, plus a saved flag kept only in memory. Parceling writes the token and then
 * the name, and the Parcel constructor reads them back in that order. The saved flag is left out
 * of the Parcel, and Gson skips it because it is transient. So after a round trip saved is always
 * false. Because equals and hashCode include saved, an object with saved true is not equal to its
 * own parceled copy.
 */
package com.payu.android.sdk.internal.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

/**
 * Class representing user card details for card payment method.
 */
public class CardAssignment implements Parcelable {


    public static final Creator<CardAssignment> CREATOR = new Creator<CardAssignment>() {
        @Override
        public CardAssignment createFromParcel(Parcel source) {
            return new CardAssignment(source);
        }

        @Override
        public CardAssignment[] newArray(int size) {
            return new CardAssignment[size];
        }
    };
    @SerializedName("oneTimeCardToken")
    public String oneTimeCardToken;
    @SerializedName("cardName")
    public String cardName;
    /**
     * Flag indicating whether card assignment is saved; not serialized
     */
    public transient boolean saved;

    /**
     * Reads in the order writeToParcel writes; saved keeps its default of false.
     */
    public CardAssignment(Parcel in) {
        oneTimeCardToken = in.readString();
        cardName = in.readString();
    }

    public CardAssignment() {
    }

    /**
     * Copies all three fields from the state holder, including saved, which neither the Parcel nor
     * Gson restores.
     */
    public CardAssignment(CardAssignmentState state) {
        oneTimeCardToken = state.oneTimeCardToken;
        cardName = state.cardName;
        saved = state.saved;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CardAssignment assignment = (CardAssignment) o;

        // Objects.equal treats two null strings as equal; saved is boxed for the comparison.
        return Objects.equal(oneTimeCardToken, assignment.oneTimeCardToken)
               && Objects.equal(cardName, assignment.cardName)
               && Objects.equal(saved, assignment.saved);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        return Objects.hashCode(oneTimeCardToken, cardName, saved);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oneTimeCardToken);
        dest.writeString(cardName);
    }

    /**
     * Object state, used for object creating
     */
    public static final class CardAssignmentState {
        /**
         * Mutable holder whose fields are set one by one and then handed to the CardAssignment
         * state constructor.
         */
        public String oneTimeCardToken;
        public String cardName;
        public boolean saved;
    }
}
