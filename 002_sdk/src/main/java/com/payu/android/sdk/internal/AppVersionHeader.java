/*
 * Supplies a fixed X-App-Ver request header with the version string 1.8.3, always reported as
 * present.
 */
package com.payu.android.sdk.internal;

public final class AppVersionHeader implements Header {

    @Override
    public String getName() {
        return "X-App-Ver";
    }

    @Override
    public String getValue() {
        return "1.8.3";
    }

    @Override
    public boolean isPresent2() {
        return true;
    }
}
