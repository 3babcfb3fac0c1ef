package com.payu.android.sdk.internal;

public final class OptionalCvvValidator implements CvvValidator {
    @SuppressWarnings("unchecked")
    @Override
    public OptionalValue<String> validate(String cvv) {
        cvv = StringUtils.nullToEmpty(cvv).trim();
        // Accepts an empty value or three digits after trimming; null counts as empty and passes.
        boolean cvvCorrect = cvv.matches("(^\\d{3}$)|(^$)");
        return cvvCorrect ? OptionalValue.absent() : OptionalValue.of("");
    }
}
