package com.payu.android.sdk.internal;

public final class ThreeDigitCvvValidator implements CvvValidator {
    @SuppressWarnings("unchecked")
    @Override
    public OptionalValue<String> validate(String cvv) {
        cvv = StringUtils.nullToEmpty(cvv).trim();
        // Requires exactly three digits after trimming; null counts as empty and fails.
        boolean cvvCorrect = cvv.matches("^\\d{3}$");
        return cvvCorrect ? OptionalValue.absent() : OptionalValue.of("");
    }
}
