/*
 * OpenPayU envelope of type TOKEN_CREATE carrying card data, an email and an agreement flag for
 * card tokenization, serialized to JSON.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuEnvelope;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuEnvelopeType;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class TokenCreateRequest extends OpenPayuEnvelope {

    /**
     * Card data request field
     */
    public static final class CardData {

        @SerializedName("number")
        public String number;

        @SerializedName("cvv")
        private String cvv;

        @SerializedName("expirationMonth")
        private String expirationMonth;

        @SerializedName("expirationYear")
        private String expirationYear;

        /**
         * The argument order is number, month, year, cvv, while the fields are assigned cvv first;
         * callers must pass values in parameter order.
         */
        public CardData(String number, String expirationMonth, String expirationYear, String cvv) {
            this.number = number;
            this.cvv = cvv;
            this.expirationMonth = expirationMonth;
            this.expirationYear = expirationYear;
        }
    }

    /**
     * Request data
     */
    public static final class TokenRequestData {

        @SerializedName("card")
        public CardData card;

        @SerializedName("email")
        private String email;


        @SerializedName("agreement")
        private String agreement;

        /**
         * Every request uses the pl-PL language; no constructor changes it.
         */
        @SerializedName("language")
        private String language = "pl-PL";

        public TokenRequestData(CardData card, String email, boolean agreement) {
            this.card = card;
            this.email = email;
            // Sent as the text "true" or "false".
            this.agreement = String.valueOf(agreement);
        }
    }

    @SerializedName("data")
    public TokenRequestData data;

    public TokenCreateRequest(TokenRequestData data) {
        // The envelope type is fixed, so the request always serializes as a token-create message.
        super(OpenPayuEnvelopeType.TOKEN_CREATE);
        this.data = data;
    }
}
