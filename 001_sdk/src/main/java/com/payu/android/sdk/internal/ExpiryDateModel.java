/*
 * Holds the entered expiry month and year as raw strings, along with the helpers passed in.
 */
package com.payu.android.sdk.internal;

public final class ExpiryDateModel {
    String expiryMonth;
    String expiryYear;
    DateUtils dateUtils;
    TokenProviderHolder validator;

    public ExpiryDateModel(DateUtils dateUtils, TokenProviderHolder validator) {
        this.dateUtils = dateUtils;
        this.validator = validator;
    }
}
