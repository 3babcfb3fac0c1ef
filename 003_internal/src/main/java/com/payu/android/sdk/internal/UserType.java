/*
 * Kinds of user a token can belong to, with NONE for none.
 */
package com.payu.android.sdk.internal;

public enum UserType {
    MERCHANT_USER,
    PAYU_USER,
    NONE
}
