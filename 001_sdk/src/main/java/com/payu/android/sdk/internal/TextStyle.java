package com.payu.android.sdk.internal;

/**
 * Text settings handed to a ButtonStyler; it holds none yet.
 */
public final class TextStyle {
}
