/*
 * Reports the device as phone or tablet in the X-Device header. The size class is read from the
 * held Configuration each time getValue is called, and isPresent2 always returns true.
 */
package com.payu.android.sdk.internal;

import android.content.res.Configuration;

public final class DeviceTypeHeader implements Header {

    ConfigurationHolder configuration;

    public DeviceTypeHeader(ConfigurationHolder configuration) {
        this.configuration = configuration;
    }

    @Override
    public String getName() {
        return "X-Device";
    }

    @Override
    public String getValue() {
        // Masking screenLayout leaves only the size class. LARGE and XLARGE count as tablet;
        // SMALL, NORMAL and UNDEFINED count as phone.
        boolean isTablet = (configuration.configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTablet) {
            return DeviceType.TABLET.label;
        } else {
            return DeviceType.PHONE.label;
        }
    }

    @Override
    public boolean isPresent2() {
        return true;
    }

    enum DeviceType {
        PHONE("phone"), TABLET("tablet");

        final String label;

        DeviceType(String label) {
            this.label = label;
        }
    }
}
