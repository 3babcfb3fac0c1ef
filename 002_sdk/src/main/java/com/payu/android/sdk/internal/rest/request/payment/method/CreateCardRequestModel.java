/*
 * Holds the card data and options for tokenizing a new card and turns them into the token-create
 * body. It is parceled field by field in a fixed order so it can travel inside the card requests.
 * Through package access, the requests read rememberCard and cardAlias, and CreateCardRequest
 * overwrites userId.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.payu.android.sdk.internal.TokenCreateEnvelope;

public class CreateCardRequestModel implements Parcelable {

    /**
     * Package-visible so the requests in this package can read these fields and, in the case of
     * userId, replace it.
     */
    boolean rememberCard;
    String userId;
    String cardAlias;
    private String cardNumber;
    private String expirationDate;
    private String cardholderName;
    private String cardType;

    /**
     * The card form's fields as NewCardActivity collects them before it builds the model.
     */
    public static final class Builder {
        public String cardNumber;
        public String validityMonth;
        public String validityYear;
        public String cvv;
        public boolean rememberCard;
        public String alias;
        public String name;
    }

    /**
     * In the order of the fields: toCreateCardBody hands cardholderName on as the month,
     * expirationDate as the year and cardType as the CVV. NewCardActivity passes (number, year,
     * month, cvv, remember, alias, name): the name becomes the card's alias, the userId is replaced
     * by the account's email before sending.
     */
    public CreateCardRequestModel(String cardNumber, String expirationDate, String cardholderName, String cardType,
                                  boolean rememberCard, String userId, String cardAlias) {
        // Stores the arguments as given; no field is checked for null or format.
        this.cardNumber = cardNumber;
        this.expirationDate = expirationDate;
        this.cardholderName = cardholderName;
        this.cardType = cardType;
        this.rememberCard = rememberCard;
        this.userId = userId;
        this.cardAlias = cardAlias;
    }

    /**
     * Reads in writeToParcel's order; changing one order without the other shifts every later
     * field.
     */
    private CreateCardRequestModel(Parcel in) {
        cardNumber = in.readString();
        expirationDate = in.readString();
        cardholderName = in.readString();
        cardType = in.readString();
        // Any stored int other than 1 reads back as false; writeToParcel writes only 1 or 0.
        rememberCard = in.readInt() == 1;
        userId = in.readString();
        cardAlias = in.readString();
    }

    /**
     * Wraps the four card strings in CardDetails and adds userId and rememberCard; cardAlias is
     * not part of the body.
     */
    public final TokenCreateEnvelope.TokenCreateData toCreateCardBody() {
        final TokenCreateEnvelope.CardDetails cardDetails = new TokenCreateEnvelope.CardDetails(cardNumber, cardholderName, expirationDate, cardType);
        return new TokenCreateEnvelope.TokenCreateData(cardDetails, userId, rememberCard);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares all seven fields, userId included, so changing userId changes both equality and the
     * hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CreateCardRequestModel that = (CreateCardRequestModel) o;
        return Objects.equal(cardholderName, that.cardholderName) &&
                Objects.equal(cardNumber, that.cardNumber) &&
                Objects.equal(expirationDate, that.expirationDate) &&
                Objects.equal(cardType, that.cardType) &&
                Objects.equal(rememberCard, that.rememberCard) &&
                Objects.equal(userId, that.userId) &&
                Objects.equal(cardAlias, that.cardAlias);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(cardholderName, cardNumber, expirationDate, cardType, rememberCard, userId, cardAlias);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(expirationDate);
        dest.writeString(cardholderName);
        dest.writeString(cardType);
        // The flag travels as the int 1 or 0.
        dest.writeInt(rememberCard ? 1 : 0);
        dest.writeString(userId);
        dest.writeString(cardAlias);
    }

    /**
     * Parcel rebuilds the model through CREATOR, which delegates to the private Parcel
     * constructor.
     */
    public static final Creator<CreateCardRequestModel> CREATOR = new Creator<CreateCardRequestModel>() {
        @Override
        public CreateCardRequestModel createFromParcel(Parcel source) {
            return new CreateCardRequestModel(source);
        }

        @Override
        public CreateCardRequestModel[] newArray(int size) {
            return new CreateCardRequestModel[size];
        }
    };
}
