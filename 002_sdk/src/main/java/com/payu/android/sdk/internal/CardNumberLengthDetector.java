/*
 * Rejects card numbers shorter than 13 or longer than 16 characters as UNKNOWN, and passes the
 * rest to the next detector in the chain.
 */
package com.payu.android.sdk.internal;

/**
 * Detects card type based on it's length.
 */
public final class CardNumberLengthDetector extends CardTypeDetector {

    @Override
    public final CardType detect(String number) {
        int length = (number == null) ? 0 : number.length();
        if (length > 16 || length < 13) {
            return CardType.UNKNOWN;
        }
        return detectNext(number);
    }

}
