/*
 * Kinds of user; TokenRefresher saves and deletes tokens under PAYU_USER.
 */
package com.payu.android.sdk.internal;

public enum UserType {
    MERCHANT_USER,
    PAYU_USER,
    NONE
}
