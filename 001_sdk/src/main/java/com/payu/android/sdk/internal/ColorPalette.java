package com.payu.android.sdk.internal;

public final class ColorPalette {
    /**
     * First colour of the progress spinner, a dark shade of the SDK's green.
     */
    public static final int BASE_COLOR = 0xFF5C7F0A;
    /**
     * The error red of the SDK, for the delete label of a saved payment method.
     */
    public static final int DELETE_TEXT_COLOR = 0xFFD0021B;

    private ColorPalette() {
    }
}
