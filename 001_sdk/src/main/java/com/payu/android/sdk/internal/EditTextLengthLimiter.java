/*
 * Adds a maximum length to an EditText while keeping its existing input filters; the new
 * LengthFilter is appended after them in a copy of the array that is one element longer.
 */
package com.payu.android.sdk.internal;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

public final class EditTextLengthLimiter
{
  public static void setMaxLength(EditText editText, int maxLength)
  {
    InputFilter[] rawFilters = editText.getFilters();
    InputFilter[] newFilters = Arrays.copyOf(rawFilters, rawFilters.length + 1);
    newFilters[rawFilters.length] = new InputFilter.LengthFilter(maxLength);
    editText.setFilters(newFilters);
  }
}
