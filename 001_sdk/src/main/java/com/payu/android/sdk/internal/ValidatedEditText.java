/*
 * An EditText that checks its current text with an InputValidator, shows the returned error or
 * clears it, and reports whether the text passed.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public final class ValidatedEditText extends ErrorEditText {
    private InputValidator validator;

    public ValidatedEditText(Context context) {
        super(context);
    }

    public final void setValidator(InputValidator validator) {
        this.validator = validator;
    }

    public final boolean validate() {
        // setValidator must be called first, otherwise this throws NullPointerException. Null text
        // is validated as "", and the method returns true only when the validator returns an
        // absent error.
        Preconditions.checkNotNull(this.validator, "Validator is not set");
        Optional error = this.validator.validate(MoreObjects.firstNonNull(getText(), (CharSequence) "").toString());
        setError((CharSequence) error.orNull());
        return error.isPresent() ^ true;
    }
}
