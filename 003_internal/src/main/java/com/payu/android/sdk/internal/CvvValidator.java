/*
 * Groups the input validators that check CVV values, so CvvValidatorFactory can return either rule
 * under one type.
 */
package com.payu.android.sdk.internal;

public interface CvvValidator extends InputValidator {
}
