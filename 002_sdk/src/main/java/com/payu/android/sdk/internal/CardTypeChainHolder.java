/*
 * Keeps a reference to the first detector in a card type detection chain.
 */
package com.payu.android.sdk.internal;

public final class CardTypeChainHolder {

    public CardTypeDetector handler;

    public CardTypeChainHolder(CardTypeDetector handler) {
        this.handler = handler;
    }

}
