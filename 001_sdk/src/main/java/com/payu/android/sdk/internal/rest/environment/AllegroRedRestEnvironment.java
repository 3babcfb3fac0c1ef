/*
 * Returns a fixed set of test endpoint URLs for a network environment, with pinning disabled and a
 * sandbox pay setting; anything not overridden here comes from NetworkEnvironment.
 */
package com.payu.android.sdk.internal.rest.environment;

import com.payu.android.sdk.internal.AndroidPayEnvironment;

public class AllegroRedRestEnvironment extends NetworkEnvironment {

    @Override
    public String getBpEndpointUrl() {
        return "https://secure.test-bp.example";
    }

    @Override
    public String getCpmEndpointUrl() {
        return "https://secure.test-cpm.example";
    }

    @Override
    public String getStaticContentUrl() {
        return "http://static.test.example";
    }

    @Override
    public boolean isPinningEnabled() {
        return false;
    }

    @Override
    public String getStringRepresentation() {
        return "allegroRed";
    }

    @Override
    public AndroidPayEnvironment getAndroidPayEnvironment() {
        return AndroidPayEnvironment.SANDBOX;
    }

    @Override
    public String getAndroidPayEndpointUrl() {
        return "https://secure.test-cpm.example";
    }
}
