/*
 * Checks a card number for an input field. It returns an absent Optional when the number is
 * accepted, otherwise the message to show: one message for empty input and another for a number
 * that fails the checksum or has an unsupported brand.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.base.Strings;

import java.util.Arrays;

public final class CardNumberValidator
        implements InputValidator {
    private final ValidationMessages messages;
    private CardNumberRules issuerMatcher;
    private LuhnValidator2 issuerValidator;

    public CardNumberValidator(ValidationMessages paramValidationMessages, CardNumberRules paramCardNumberRules, LuhnValidator2 paramLuhnValidator2) {
        messages = paramValidationMessages;
        issuerMatcher = paramCardNumberRules;
        issuerValidator = paramLuhnValidator2;
    }

    @Override
    public final Optional<String> validate(String paramString) {
        // Null and empty input get the empty-field message, not the invalid one.
        if (Strings.isNullOrEmpty(paramString)) {
            return Optional.of(messages.emptyMessage());
        }
        String str1 = paramString;
        boolean bool = false;
        // only numbers passing the checksum and issued by a supported brand are accepted
        if (LuhnValidator2.isValid(issuerMatcher.normalize(str1))) {
            CardNumberRules localCardNumberRules = issuerMatcher;
            String str2 = str1;
            // The brand is detected on the raw input, while the checksum uses the normalized form.
            // A number that passes the checksum but matches any other CardType, including UNKNOWN,
            // still gets the invalid message.
            CardType localCardType = localCardNumberRules.detect(str2);
            bool = Arrays.asList(new CardType[]{CardType.VISA, CardType.MASTER_CARD, CardType.MAESTRO}).contains(localCardType);
        } else {
            bool = false;
        }
        return !bool ? Optional.of(messages.invalidMessage()) : Optional.absent();
    }
}
