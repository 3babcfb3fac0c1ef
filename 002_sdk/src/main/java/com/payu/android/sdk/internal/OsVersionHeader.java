/*
 * Supplies the X-OS-Ver header from the device's Build.VERSION.RELEASE string, always reported as
 * present.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

public final class OsVersionHeader implements Header {

    @Override
    public String getName() {
        return "X-OS-Ver";
    }

    @Override
    public String getValue() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public boolean isPresent2() {
        return true;
    }
}
