package com.payu.android.sdk.internal;

/**
 * Module slot of SdkComponent.Builder; it provides nothing the login screen takes.
 */
public final class ConfigModule {
}
