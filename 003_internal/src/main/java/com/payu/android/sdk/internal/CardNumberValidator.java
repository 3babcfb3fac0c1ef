/*
 * Checks card-number text and returns an error message, or absent when the number is valid. Empty
 * input gets the empty-number message. Otherwise the normalized number must pass
 * CardNumberVerifier, and only then is the issuer detected and required to be Visa, MasterCard or
 * Maestro; any failure gives the invalid-number message.
 */
package com.payu.android.sdk.internal;

import java.util.Arrays;
import java.util.List;

public final class CardNumberValidator implements TextValidator {
    private final CardNumberValidationMessages messages;
    private CardIssuerDetector cardTypeDetector;
    private CardNumberVerifier validator;

    public CardNumberValidator(CardNumberValidationMessages aCardNumberValidatorMessages, CardIssuerDetector aCardTypeDetector, CardNumberVerifier aCardNumberValidator) {
        super();
        this.messages = aCardNumberValidatorMessages;
        cardTypeDetector = aCardTypeDetector;
        validator = aCardNumberValidator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final OptionalValue<String> validate(String value) {
        // Null counts as empty here.
        if (StringUtils.isNullOrEmpty(value)) {
            return OptionalValue.fromNullable(this.messages.getEmptyNumberMessage());
        } else {
            boolean isValid = CardNumberVerifier.isValid
                    (CardIssuerDetector.normalize(value));
            if (isValid) {
                // Detection runs on the raw value, while the check above used the normalized one.
                CardIssuer cardType = cardTypeDetector.detect(value);
                List<CardIssuer> supportedTypes = Arrays.asList(CardIssuer.VISA, CardIssuer.MASTER_CARD,
                        CardIssuer.MAESTRO);
                isValid = supportedTypes != null && supportedTypes.contains(cardType);
            }

            return !isValid ? OptionalValue.fromNullable(this.messages.getInvalidNumberMessage()) : OptionalValue
                    .absent();

        }
    }
}
