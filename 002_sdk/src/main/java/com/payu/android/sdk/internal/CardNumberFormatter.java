package com.payu.android.sdk.internal;

public final class CardNumberFormatter {
    /**
     * Removes whitespace and groups the number into blocks of four digits.
     */
    public static String format(String number) {
        // Null and inputs of at most 12 characters come back unchanged, with no whitespace
        // removed.
        if (number == null || number.length() <= 12) {
            return number;
        }
        StringBuilder sb = new StringBuilder(number.replaceAll("\\s", ""));
        if (sb.length() <= 12) return number;
        // Inserting from the right keeps the earlier indices valid, so "4111111111111111" becomes
        // "4111 1111 1111 1111".
        sb.insert(12, ' ');
        sb.insert(8, ' ');
        sb.insert(4, ' ');
        return sb.toString();
    }
}
