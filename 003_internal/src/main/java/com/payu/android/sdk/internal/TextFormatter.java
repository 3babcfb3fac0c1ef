/*
 * Turns raw input into the form it is displayed in; FormattingTextWatcher applies it after each
 * edit and writes the result back.
 */
package com.payu.android.sdk.internal;

public interface TextFormatter {
    String format(String text);
}
