/*
 * Supplies a fixed X-App-Name request header with the value SDK, always reported as present.
 */
package com.payu.android.sdk.internal;

public final class AppNameHeader implements Header {

    @Override
    public String getName() {
        return "X-App-Name";
    }

    @Override
    public String getValue() {
        return "SDK";
    }

    @Override
    public boolean isPresent2() {
        return true;
    }
}
