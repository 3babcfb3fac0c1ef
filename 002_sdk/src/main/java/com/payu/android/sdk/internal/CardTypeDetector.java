/*
 * Link in a chain of detectors: each tries its own brand, else defers to next.
 */
package com.payu.android.sdk.internal;

public abstract class CardTypeDetector {

    public CardTypeDetector next;

    public abstract CardType detect(String cardNumber);

    protected final CardType detectNext(String cardNumber) {
        // With no next link the chain ends in UNKNOWN.
        return next != null ? next.detect(cardNumber) : CardType.UNKNOWN;
    }

}
