package com.payu.android.sdk.payment.configuration;

/**
 * Language of the SDK's screens. AUTO follows the device language and falls back to English.
 */
public enum Locale {
    AUTO,

    EN
}
