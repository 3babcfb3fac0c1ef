/*
 * Supplies the X-Device request header. Its value comes from the screen size bits of the held
 * configuration. It always reports itself present, so HeaderCollector adds it to every request.
 */
package com.payu.android.sdk.internal;

import android.content.res.Configuration;

public final class DeviceHeader implements Header {

    // region Fields
    ConfigurationHolder configuration;
    // endregion

    public DeviceHeader(final ConfigurationHolder configuration) {
        super();
        this.configuration = configuration;
    }

    @Override
    public final String getName() {
        return "X-Device";
    }

    @Override
    public final String getValue() {
        String result = DeviceType.PHONE.label;
        // Masking keeps only the size bits. Normal (2) stays phone, while large (3) or xlarge (4)
        // reaches the threshold and becomes tablet.
        boolean isLayoutSizeLarge = (configuration.configuration.screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        if (isLayoutSizeLarge) {
            result = DeviceType.TABLET.label;
        }

        return result;
    }

    @Override
    public final boolean isPresent2() {
        return true; // this header is always sent
    }

    // region Enumerations

    enum DeviceType {
        PHONE("phone"),
        TABLET("tablet");

        final String label;

        DeviceType(final String label) {
            this.label = label;
        }

    }

    // endregion

}
