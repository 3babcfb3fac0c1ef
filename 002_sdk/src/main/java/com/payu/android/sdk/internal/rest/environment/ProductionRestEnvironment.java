package com.payu.android.sdk.internal.rest.environment;

import com.payu.android.sdk.internal.rest.model.androidpay.Environment;

/**
 * The environment used when the configuration names none. The real server addresses are not
 * part of the code: these are placeholders.
 */
public class ProductionRestEnvironment extends NetworkEnvironment {

    public static final String NAME = "production";

    @Override
    public boolean isPinningEnabled() {
        return true;
    }

    @Override
    public String getStringRepresentation() {
        return NAME;
    }

    @Override
    public Environment getAndroidPayEnvironment() {
        return Environment.PROD;
    }

    @Override
    public String getAndroidPayEndpointUrl() {
        return "https://secure.cpm.example";
    }

    @Override
    public String getBpEndpointUrl() {
        return "https://secure.bp.example";
    }

    @Override
    public String getCpmEndpointUrl() {
        return "https://secure.cpm.example";
    }

    @Override
    public String getStaticContentUrl() {
        return "https://static.content.example";
    }
}
