package com.payu.android.sdk.internal;

/**
 * The errors a field shows when it is left empty or holds an invalid value.
 */
public interface ValidationMessages {
    String emptyMessage();

    String invalidMessage();
}
