/*
 * Supplies the X-Root header, whose value is the device's root check result as text, such as true
 * or false.
 */
package com.payu.android.sdk.internal;

public final class RootStatusHeader implements Header {

    RootDetector rootDetector;
    private Boolean rootCached = null;

    public RootStatusHeader(RootDetector rootDetector) {
        this.rootDetector = rootDetector;
    }

    @Override
    public String getName() {
        return "X-Root";
    }

    @Override
    public String getValue() {
        return getRooted().toString();
    }

    @Override
    public boolean isPresent2() {
        return null != getRooted();
    }

    /**
     * The check runs on first use, and its result is cached once set, so later calls reuse it.
     */
    private Boolean getRooted() {
        if(null == rootCached) {
            rootCached = RootDetector.isDeviceRooted();
        }
        return rootCached;
    }
}
