/*
 * A NetworkEnvironment variant that fixes the settings for one test setup. Certificate pinning is
 * turned off and Android Pay runs against its sandbox environment. It supplies its own endpoint
 * hosts for BP, CPM and static content.
 */
package com.payu.android.sdk.internal.rest.environment;

import com.payu.android.sdk.internal.rest.model.androidpay.Environment;

public class AllegroRedRestEnvironment extends NetworkEnvironment {

    @Override
    public boolean isPinningEnabled() {
        return false;
    }

    @Override
    public String getStringRepresentation() {
        return "allegroRed";
    }

    @Override
    public Environment getAndroidPayEnvironment() {
        return Environment.SANDBOX;
    }

    @Override
    public String getAndroidPayEndpointUrl() {
        // The Android Pay endpoint uses the same host as getCpmEndpointUrl.
        return "https://secure.cpm.te4.example";
    }

    @Override
    public String getBpEndpointUrl() {
        return "https://secure.bp.te4.example";
    }

    @Override
    public String getCpmEndpointUrl() {
        return "https://secure.cpm.te4.example";
    }
    @Override
    public String getStaticContentUrl() {
        return "http://static.test.example";
    }
}
