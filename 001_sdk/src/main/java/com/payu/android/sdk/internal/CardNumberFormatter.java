/*
 * Groups a card number of more than twelve digits in fours, after stripping whitespace; spaces are
 * inserted from the highest offset down so earlier inserts don't shift later ones, and null or
 * shorter input returns unchanged.
 */
package com.payu.android.sdk.internal;

public final class CardNumberFormatter
{
  public static String format(String number)
  {
    if (number == null) {
      return number;
    }
    String digits = number.replaceAll("\\s", "");
    if (digits.length() <= 12) {
      return number;
    }
    StringBuilder result = new StringBuilder(digits);
    result.insert(12, ' ');
    result.insert(8, ' ');
    result.insert(4, ' ');
    return result.toString();
  }
}
