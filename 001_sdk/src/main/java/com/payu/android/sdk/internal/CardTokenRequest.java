/*
 * Models the JSON request for card tokenization. It is an OpenPayu envelope typed TOKEN_CREATE
 * whose data field wraps the card details, an email, an agreement flag and a language.
 * CardTokenizer parses this shape back from the posted data field to reach card.number.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuEnvelope;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuEnvelopeType;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class CardTokenRequest extends OpenPayuEnvelope {

    @SerializedName(value = "data")
    public TokenRequestBody data;

    public CardTokenRequest(final TokenRequestBody data) {
        super(OpenPayuEnvelopeType.TOKEN_CREATE);
        this.data = data;
    }

    public final static class TokenRequestBody {

        @SerializedName(value = "card")
        public CardDetails card;

        @SerializedName(value = "email")
        private String email;

        @SerializedName(value = "agreement")
        private String agreement;

        /**
         * Language defaults to pl-PL, and no constructor changes it.
         */
        @SerializedName(value = "language")
        private String language = "pl-PL";

        public TokenRequestBody(final CardDetails card, final String email,
                final boolean agreement) {
            this.card = card;
            this.email = email;
            // The boolean is serialized as the string true or false.
            this.agreement = String.valueOf(agreement);
        }
    }

    public final static class CardDetails {

        @SerializedName(value = "number")
        public String number;

        @SerializedName(value = "expirationYear")
        private String expirationYear;

        @SerializedName(value = "expirationMonth")
        private String expirationMonth;

        @SerializedName(value = "cvv")
        private String cvv;

        /**
         * Arguments come month before year, and all four strings are stored as given, with no
         * validation or trimming.
         */
        public CardDetails(final String cardNumber, final String monthExpires,
                final String yearExpires, final String securityCodeValue) {
            this.number = cardNumber;
            this.cvv = securityCodeValue;
            this.expirationMonth = monthExpires;
            this.expirationYear = yearExpires;
        }
    }
}
