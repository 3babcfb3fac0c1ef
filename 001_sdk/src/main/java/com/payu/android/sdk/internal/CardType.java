/*
 * Card brands that detection can return, each tied to an image file; getPath adds the prefix, e.g.
 * VISA gives /images/mobile/visa.png.
 */
package com.payu.android.sdk.internal;

public enum CardType {
    UNKNOWN("payment_method_placeholder.png"),
    VISA("visa.png"),
    MASTER_CARD("mastercard.png"),
    MAESTRO("maestro.png");

    private String fileName;

    CardType(String fileName) {
        this.fileName = fileName;
    }

    public final String getPath() {
        return "/images/mobile/" + fileName;
    }
}
