/*
 * Luhn check: reading right to left, every second digit is doubled, and the total must divide by
 * 10.
 */
package com.payu.android.sdk.internal;

public final class LuhnValidator2 {
    public static boolean isValid(String code) {
        int sumOdd = 0;
        int sumEven = 0;
        final String reverse = new StringBuffer(code).reverse().toString();

        for (int i = 0; i < reverse.length(); i++) {
            final int digit = Character.digit(reverse.charAt(i), 10);
            if (i % 2 == 0) {
                sumOdd += digit;
            } else {
                sumEven += 2 * digit;
                // For digits 5 to 9, doubling and then subtracting 9 equals the digit sum of the
                // product, e.g. 7 gives 14, then 5.
                if (digit >= 5) {
                    sumEven -= 9;
                }
            }
        }

        return (sumOdd + sumEven) % 10 == 0;
    }
}
