package com.payu.android.sdk.internal;

import android.text.Editable;
import android.text.TextWatcher;
import com.google.common.base.Objects;

public final class CardNumberWatcher implements TextWatcher {
    private CardIssuerDetector cardTypeDetector;
    private String lastNumber;
    private CardIssuer lastIssuer;
    public CardNumberWatcher.CardIssuerListener issuerListener;
    CardNumberVerifier validator;

    public CardNumberWatcher(CardIssuerDetector aCardTypeDetector, CardNumberVerifier aCardNumberValidator) {
        super();
        cardTypeDetector = aCardTypeDetector;
        validator = aCardNumberValidator;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * Works on the normalized number and ignores edits that leave it unchanged, such as
     * reformatting. The listener is notified only when the issuer differs from the last one
     * reported.
     */
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        String cardNumber = CardIssuerDetector.normalize(text.toString());
        if (!Objects.equal(lastNumber, cardNumber)) {
            lastNumber = cardNumber;
            CardIssuer issuer = cardTypeDetector.detect(cardNumber);
            // A number that fails verification reports UNKNOWN, even if its prefix matches an
            // issuer.
            if (!CardNumberVerifier.isValid(cardNumber)) {
                issuer = CardIssuer.UNKNOWN;
            }

            if (!issuer.equals(lastIssuer)) {
                lastIssuer = issuer;
                // The listener may be unset; NO_OP can be used instead of null.
                if (issuerListener != null) {
                    issuerListener.onCardIssuerChanged(issuer);
                }
            }
        }

    }

    public interface CardIssuerListener {
        CardNumberWatcher.CardIssuerListener NO_OP = new CardNumberWatcher.CardIssuerListener() {
            public final void onCardIssuerChanged(CardIssuer issuer) {
            }
        };

        void onCardIssuerChanged(CardIssuer issuer);
    }
}
