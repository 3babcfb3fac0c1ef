/*
 * Accepts a CVV of exactly three digits or an empty one after trimming, treating null as empty; a
 * rejection returns an empty message string.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.base.Strings;

public final class OptionalCvvValidator implements CvvValidator {
    @SuppressWarnings("unchecked")
    @Override
    public Optional<String> validate(String cvv) {
        cvv = Strings.nullToEmpty(cvv).trim();
        boolean cvvCorrect = cvv.matches("(^\\d{3}$)|(^$)");
        return cvvCorrect ? Optional.absent() : Optional.of("");
    }
}
