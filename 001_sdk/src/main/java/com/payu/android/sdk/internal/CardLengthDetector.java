/*
 * Chain step: a null number or a length outside 13 to 16 yields UNKNOWN, and numbers of valid
 * length pass to the next detector.
 */
package com.payu.android.sdk.internal;

final class CardLengthDetector extends CardTypeDetector {
    @Override
    public final CardType detect(String cardNumber) {
        int length;
        return cardNumber == null || ((length = cardNumber.length()) > 16 || length < 13) ?
                CardType.UNKNOWN : detectNext(cardNumber);
    }
}
