/*
 * Adapts the commons-validator email check to InputValidator: a valid address yields absent, and
 * an invalid one yields the configured message.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

public final class EmailValidator implements InputValidator {
    private String errorMessage;

    public EmailValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public final Optional<String> validate(String str) {
        // The inlined checks are those of commons-validator's EmailValidator (local addresses not allowed).
        boolean valid = org.apache.commons.validator.routines.EmailValidator.getInstance().isValid(str);
        if (valid) {
            return Optional.absent();
        }
        // fromNullable means that a null message also yields absent here.
        return Optional.fromNullable(this.errorMessage);
    }
}
