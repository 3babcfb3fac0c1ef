/*
 * Immutable value passed between activities as a Parcelable: writeToParcel writes the three
 * strings and the flag, and CREATOR rebuilds the object through the private Parcel constructor,
 * which reads them back in the same order.
 */
package com.payu.android.sdk.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The card NewCardActivity added for a sender, as the merchant gets it back under
 * NewCardActivity.KEY_ADD_CARD_RESULT: its one-time token, masked number, type and whether the
 * user chose to remember it.
 */
public final class PUAddCardResult implements Parcelable {

    private final String token;
    private final String maskedCard;
    private final String cardType;
    private final boolean rememberCard;

    public PUAddCardResult(String token, String maskedCard, String cardType, boolean rememberCard) {
        this.token = token;
        this.maskedCard = maskedCard;
        this.cardType = cardType;
        this.rememberCard = rememberCard;
    }

    private PUAddCardResult(Parcel in) {
        // Reads must follow writeToParcel's order exactly: token, masked number, card type, then
        // the flag as an int.
        this(in.readString(), in.readString(), in.readString(), in.readInt() == 1);
    }

    public String getToken() {
        return token;
    }

    public String getMaskedCard() {
        return maskedCard;
    }

    public String getCardType() {
        return cardType;
    }

    public boolean isRememberCard() {
        return rememberCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(maskedCard);
        dest.writeString(cardType);
        // The flag travels as 1 or 0; the reading side treats only 1 as true.
        dest.writeInt(rememberCard ? 1 : 0);
    }

    /**
     * Android finds this public static field named CREATOR when unparcelling.
     */
    public static final Creator<PUAddCardResult> CREATOR = new Creator<PUAddCardResult>() {
        @Override
        public PUAddCardResult createFromParcel(Parcel source) {
            return new PUAddCardResult(source);
        }

        @Override
        public PUAddCardResult[] newArray(int size) {
            return new PUAddCardResult[size];
        }
    };
}
