/*
 * Card brands recognised by the detector chain, each tied to an image file name; getPath prefixes
 * it, e.g. VISA gives /images/mobile/visa.png.
 */
package com.payu.android.sdk.internal;

public enum CardType {

    UNKNOWN("payment_method_placeholder.png"),
    VISA("visa.png"),
    MASTER_CARD("mastercard.png"),
    MAESTRO("maestro.png");
    private String imagePath;

    CardType(String imagePath) {
        this.imagePath = imagePath;
    }

    public final String getPath() {
        return "/images/mobile/" + imagePath;
    }

}
