package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

/**
 * The check behind a validated field: absent when the text is valid, otherwise the error to show.
 */
public interface InputValidator {
    Optional<String> validate(String text);
}
