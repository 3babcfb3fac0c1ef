/*
 * Chain-of-responsibility base: detectNext delegates to next, or yields UNKNOWN when the chain
 * ends.
 */
package com.payu.android.sdk.internal;

public abstract class CardTypeDetector {
    CardTypeDetector next;

    public abstract CardType detect(String cardNumber);

    protected final CardType detectNext(String cardNumber) {
        return next == null ? CardType.UNKNOWN : next.detect(cardNumber);
    }
}
