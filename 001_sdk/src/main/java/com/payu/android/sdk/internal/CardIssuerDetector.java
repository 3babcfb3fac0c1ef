/*
 * Watches a card number field and tells a listener when the detected card issuer changes. Each
 * text change is normalized and compared with the previous normalized input, then matched to a
 * CardType by CardNumberRules. The match is replaced by UNKNOWN unless the number passes
 * LuhnValidator2's check, and the listener is called only when this result differs from the last
 * one reported.
 */
package com.payu.android.sdk.internal;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.common.base.Objects;

public final class CardIssuerDetector
        implements TextWatcher {
    LuhnValidator2 issuerValidator;
    public CardIssuerListener listener;
    private CardNumberRules issuerMatcher;
    private String lastInput;
    private CardType currentIssuer;

    public CardIssuerDetector(CardNumberRules paramCardNumberRules, LuhnValidator2 paramLuhnValidator2) {
        issuerMatcher = paramCardNumberRules;
        issuerValidator = paramLuhnValidator2;
    }

    public final void afterTextChanged(Editable paramEditable) {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        String str1 = issuerMatcher.normalize(paramCharSequence.toString());
        // An edit whose normalized form equals the previous one is ignored, so detection and the
        // callback are not repeated for it.
        if (!Objects.equal(lastInput, str1)) {
            lastInput = str1;
            String str2 = str1;
            CardType localCardType2 = issuerMatcher.detect(str2.toString());
            // the issuer is only reported once the number passes the checksum
            CardType localCardType1 = LuhnValidator2.isValid(str2) ? localCardType2 : CardType.UNKNOWN;
            // currentIssuer starts as null, so the first processed input always notifies the
            // listener, even when the result is UNKNOWN.
            if (!localCardType1.equals(currentIssuer)) {
                currentIssuer = localCardType1;
                // The listener is a public field and may be left unset; EMPTY_LISTENER is a no-op
                // listener available in place of null.
                if (listener != null) {
                    listener.onCardIssuerChanged(localCardType1);
                }
            }
        }
    }

    public static abstract interface CardIssuerListener {
        public static final CardIssuerListener EMPTY_LISTENER = new CardIssuerListener() {
            public final void onCardIssuerChanged(CardType paramAnonymousCardType) {
            }
        };

        public abstract void onCardIssuerChanged(CardType paramCardType);
    }
}
