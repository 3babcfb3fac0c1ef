/*
 * OpenPayU envelope of type TOKEN_CREATE that wraps card details, the buyer's email and an
 * agreement flag for Gson serialization.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuEnvelope;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuEnvelopeType;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class TokenCreateEnvelope extends OpenPayuEnvelope {

    @SerializedName("data")
    public TokenCreateData data;

    public TokenCreateEnvelope(TokenCreateData data) {
        super(OpenPayuEnvelopeType.TOKEN_CREATE);
        this.data = data;
    }

    /**
     * Payload sent under "data"; language always starts as "pl-PL", because the constructor does
     * not set it.
     */
    public static final class TokenCreateData {

        @SerializedName("card")
        public CardDetails card;

        @SerializedName("email")
        private String email;

        @SerializedName("agreement")
        private String agreement;

        @SerializedName("language")
        private String language = "pl-PL";

        public TokenCreateData(CardDetails card, String email, boolean agreement) {
            this.card = card;
            this.email = email;
            // The agreement flag is sent as the string "true" or "false", not as a JSON boolean.
            this.agreement = String.valueOf(agreement);
        }

    }

    /**
     * Holds the card number, expiry month, expiry year and CVV as strings under the JSON names
     * shown; only number is public.
     */
    public static final class CardDetails {

        @SerializedName("number")
        public String number;

        @SerializedName("expirationMonth")
        private String expirationMonth;

        @SerializedName("expirationYear")
        private String expirationYear;

        @SerializedName("cvv")
        private String cvv;

        /**
         * Arguments come in number, month, year, cvv order, and each is stored in the field of
         * matching meaning.
         */
        public CardDetails(String number, String month, String year, String cvv) {
            this.number = number;
            this.cvv = cvv;
            this.expirationMonth = month;
            this.expirationYear = year;
        }
    }
}
