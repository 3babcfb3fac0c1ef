/*
 * Chooses the CVV rule for a card type. Maestro maps to OptionalCvvValidator, and any type without
 * an entry, null included, gets the single shared ThreeDigitCvvValidator because EnumMap returns
 * null for it.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Maps;

import java.util.Map;

public final class CvvValidatorFactory {
    private static final Map<CardType, CvvValidator> validatorsByType =
            Maps.newEnumMap(CardType.class);
    private static final ThreeDigitCvvValidator defaultValidator = new ThreeDigitCvvValidator();

    public static CvvValidator getValidator(CardType cardType) {
        CvvValidator specifiedValidator = validatorsByType
                .get(cardType);
        return MoreObjects.firstNonNull(specifiedValidator, defaultValidator);
    }

    static {
        validatorsByType.put(CardType.MAESTRO, new OptionalCvvValidator());
    }
}
