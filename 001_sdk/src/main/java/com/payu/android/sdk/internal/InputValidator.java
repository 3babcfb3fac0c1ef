package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

/**
 * Checks the text of a ValidatedEditText: the error message to show, or absent when the text is
 * valid.
 */
public interface InputValidator {
    Optional<String> validate(String text);
}
