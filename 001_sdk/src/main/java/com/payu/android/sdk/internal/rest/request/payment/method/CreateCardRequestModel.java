/*
 * Carries the card details for an add-card request as a Parcelable value. The constructor or the
 * parcel fills seven fields, toPayload turns them into a CardTokenRequest payload, and equals and
 * hashCode compare all seven. The package-visible sender, rememberCard and token fields are read
 * directly by the request classes in this package. CreateCardRequest overwrites token before
 * building the payload.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.CardTokenRequest;
import com.payu.android.sdk.internal.Objects;

public class CreateCardRequestModel implements Parcelable {

    public static final Creator<CreateCardRequestModel> CREATOR = new Creator<CreateCardRequestModel>() {

        @Override
        public CreateCardRequestModel[] newArray(int size) {
            return new CreateCardRequestModel[size];
        }

        @Override
        public CreateCardRequestModel createFromParcel(Parcel in) {
            return new CreateCardRequestModel(in);
        }
    };

    private String number;
    private String expiration;
    private String holderName;
    private String brand;
    String sender;
    boolean rememberCard;
    String token;

    /**
     * Mutable holder with the same fields as the model. rememberCard starts as false unless it is
     * set.
     */
    public static final class CardDetails {
        public String number;
        public String expiration;
        public String holderName;
        public String brand;
        public boolean rememberCard = false;
        public String token;
        public String sender;
    }

    public CreateCardRequestModel(String number, String expiration,
                                  String holderName, String brand,
                                  boolean rememberCard, String token, String sender) {
        this.holderName = holderName;
        this.number = number;
        this.expiration = expiration;
        this.brand = brand;
        this.rememberCard = rememberCard;
        this.token = token;
        this.sender = sender;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every later field.
     */
    private CreateCardRequestModel(Parcel in) {
        number = in.readString();
        expiration = in.readString();
        holderName = in.readString();
        brand = in.readString();
        // The boolean travels as an int: 1 means true and 0 means false. Any other value reads as
        // false.
        rememberCard = in.readInt() == 1;
        token = in.readString();
        sender = in.readString();
    }

    /**
     * sender is not part of the payload, because the request classes set it on the
     * CardTokenRequest separately. CardData receives number, holderName, expiration, brand, which
     * is a different order from the fields.
     */
    public final CardTokenRequest.Payload toPayload() {
        return new CardTokenRequest.Payload(
                new CardTokenRequest.CardData(number, holderName,
                        expiration, brand), token, rememberCard);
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
        return Objects.equal(holderName, that.holderName)
                && Objects.equal(number, that.number)
                && Objects.equal(expiration, that.expiration)
                && Objects.equal(brand, that.brand)
                && Objects.equal(rememberCard, that.rememberCard)
                && Objects.equal(token, that.token)
                && Objects.equal(sender, that.sender);
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal models always hash alike.
        return Objects.hashCode(holderName, number, expiration, brand, rememberCard, token, sender);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(expiration);
        dest.writeString(holderName);
        dest.writeString(brand);
        dest.writeInt(rememberCard ? 1 : 0);
        dest.writeString(token);
        dest.writeString(sender);
    }
}
