/*
 * Watches the card-number field and tells a listener when the detected issuer changes. Each edit
 * is normalized and compared with the last number seen, so an edit that leaves the normalized
 * number unchanged does nothing. A number that fails LuhnValidator2 is reported as UNKNOWN, so an
 * issuer is named only once the whole number checks out.
 */
package com.payu.android.sdk.internal;

import android.text.Editable;
import android.text.TextWatcher;
import com.google.common.base.Objects;

public final class CardNumberWatcher implements TextWatcher {
    private CardNumberRules cardTypeDetector;
    private String lastNumber;
    private CardType lastIssuer;
    public CardNumberWatcher.CardIssuerListener issuerListener;
    LuhnValidator2 validator;

    public CardNumberWatcher(CardNumberRules aCardTypeDetector, LuhnValidator2 aCardNumberValidator) {
        super();
        cardTypeDetector = aCardTypeDetector;
        validator = aCardNumberValidator;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        String cardNumber = cardTypeDetector.normalize(text.toString());
        if (!Objects.equal(lastNumber, cardNumber)) {
            lastNumber = cardNumber;
            CardType issuer = cardTypeDetector.detect(cardNumber);
            if (!LuhnValidator2.isValid(cardNumber)) {
                issuer = CardType.UNKNOWN;
            }

            // lastIssuer starts as null, so the first computed issuer is always reported, even
            // UNKNOWN.
            if (!issuer.equals(lastIssuer)) {
                lastIssuer = issuer;
                // Without a listener the issuer is still recorded, so a listener attached later
                // hears only about the next change.
                if (issuerListener != null) {
                    issuerListener.onCardIssuerChanged(issuer);
                }
            }
        }

    }

    public interface CardIssuerListener {
        /**
         * Ignores every change, for places that need a listener but should not react.
         */
        CardNumberWatcher.CardIssuerListener NO_OP = new CardNumberWatcher.CardIssuerListener() {
            public final void onCardIssuerChanged(CardType issuer) {
            }
        };

        void onCardIssuerChanged(CardType issuer);
    }
}
