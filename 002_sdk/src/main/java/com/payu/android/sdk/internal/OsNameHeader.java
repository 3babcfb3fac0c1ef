/*
 * Supplies a fixed X-OS request header with the value Android, always reported as present.
 */
package com.payu.android.sdk.internal;

public final class OsNameHeader implements Header {

    @Override
    public String getName() {
        return "X-OS";
    }

    @Override
    public String getValue() {
        return "Android";
    }

    @Override
    public boolean isPresent2() {
        return true;
    }
}
