package com.payu.android.sdk.payment.model;

/**
 * The selected payment method as the SDK shows it: title, subtitle, logo address and type code
 * (1 for cards and bank accounts, 2 for bank transfers).
 */
public class PaymentMethodViewModel {
    public final String name;
    public final String value;
    public final String imageUri;
    public final int type;

    public PaymentMethodViewModel(String name, String value, String imageUri, int type) {
        this.name = name;
        this.value = value;
        this.imageUri = imageUri;
        this.type = type;
    }
}
