/*
 * Checks that a field is not empty: validate returns the message given at construction for null or
 * empty text, and an absent result for anything else.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.base.Strings;

/**
 * Rejects empty text with the message it was given.
 */
public final class NotEmptyValidator implements InputValidator {
    private final String errorMessage;

    public NotEmptyValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public final Optional<String> validate(String text) {
        // Only null and "" fail; text of spaces alone, such as "  ", passes.
        return Strings.isNullOrEmpty(text) ? Optional.of(errorMessage) : Optional.<String>absent();
    }
}
