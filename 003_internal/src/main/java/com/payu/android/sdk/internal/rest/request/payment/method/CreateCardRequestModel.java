/*
 * Holds the card details and account data for one add-card request, carries them through a Parcel
 * and turns them into the TokenRequestData sent to the token service. The rememberCard, userId and
 * userToken fields are package-private, so request classes in this package read them directly and
 * CreateCardRequest overwrites userId before building the token request. The card fields stay
 * private and leave the object only through toRequestData and the parcel.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.Equality;
import com.payu.android.sdk.internal.TokenCreateRequest;

import java.util.Arrays;

public class CreateCardRequestModel implements Parcelable {

    public static final Creator<CreateCardRequestModel> CREATOR = new Creator<CreateCardRequestModel>() {
        @Override
        public CreateCardRequestModel createFromParcel(Parcel in) {
            return new CreateCardRequestModel(in);
        }

        @Override
        public CreateCardRequestModel[] newArray(int size) {
            return new CreateCardRequestModel[size];
        }
    };
    private String cardNumber;
    private String cardholderName;
    private String expiryDate;
    private String securityCode;
    /**
     * Package-private so the request classes can read the flag and CreateCardRequest can set
     * userId after fetching the identity.
     */
    boolean rememberCard;
    String userId;
    String userToken;

    /**
     * The parameter order puts cardholderName before cardNumber, unlike the field declarations, so
     * positional call sites must follow this signature.
     */
    public CreateCardRequestModel(String cardholderName,
                                  String expiryDate,
                                  String cardNumber,
                                  String securityCode,
                                  boolean rememberCard,
                                  String userId,
                                  String userToken) {
        this.cardNumber = cardNumber;
        this.cardholderName = cardholderName;
        this.expiryDate = expiryDate;
        this.securityCode = securityCode;
        this.rememberCard = rememberCard;
        this.userId = userId;
        this.userToken = userToken;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value. Only an int of 1 reads back as true.
     */
    private CreateCardRequestModel(Parcel in) {
        cardholderName = in.readString();
        expiryDate = in.readString();
        cardNumber = in.readString();
        securityCode = in.readString();
        rememberCard = in.readInt() == 1;
        userId = in.readString();
        userToken = in.readString();
    }

    public final TokenCreateRequest.TokenRequestData toRequestData() {
        // userToken is not part of the result; the token request gets the four card fields plus
        // userId and rememberCard.
        return new TokenCreateRequest.TokenRequestData(new TokenCreateRequest.CardData(cardholderName, cardNumber, expiryDate, securityCode), userId, rememberCard);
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
        CreateCardRequestModel that = (CreateCardRequestModel) o;
        // All seven fields take part, with rememberCard boxed for Equality.equal; hashCode covers
        // the same seven, so the two stay consistent.
        return Equality.equal(cardNumber, that.cardNumber)
                && Equality.equal(cardholderName, that.cardholderName)
                && Equality.equal(expiryDate, that.expiryDate)
                && Equality.equal(securityCode, that.securityCode)
                && Equality.equal(rememberCard, that.rememberCard)
                && Equality.equal(userId, that.userId)
                && Equality.equal(userToken, that.userToken);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{cardNumber, cardholderName, expiryDate, securityCode, rememberCard, userId, userToken});
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardholderName);
        dest.writeString(expiryDate);
        dest.writeString(cardNumber);
        dest.writeString(securityCode);
        // Writes true as 1 and false as 0, matching the int test in the Parcel constructor.
        dest.writeInt(rememberCard ? 1 : 0);
        dest.writeString(userId);
        dest.writeString(userToken);
    }

    /**
     * A public mutable holder for form input, with rememberCard false unless set. It also carries
     * cardType and nickname, which the model has no fields for.
     */
    public static final class CardFormData {
        public String cardNumber;
        public String cardType;
        public String cardholderName;
        public String expiryDate;
        public String securityCode;
        public String nickname;
        public boolean rememberCard = false;
    }
}
