package com.payu.android.sdk.internal;

/**
 * Formats the card number while it is typed: digits only, a space after every fourth.
 */
public final class CardNumberFormatter2 implements TextFormatter {
    @Override
    public String format(String text) {
        String digits = text.replaceAll("\\D", "");
        StringBuilder formatted = new StringBuilder(digits.length() + digits.length() / 4);
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }
}
