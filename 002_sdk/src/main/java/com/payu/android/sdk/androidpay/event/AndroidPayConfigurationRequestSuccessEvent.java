/*
 * Carries the converted configuration from AndroidPayConfigurationRequest to subscribers; the
 * request posts it sticky, so a subscriber registering later still receives the last one.
 */
package com.payu.android.sdk.androidpay.event;

import com.payu.android.sdk.androidpay.model.AndroidPayConfigurationParcelable;
import com.payu.android.sdk.internal.RuntimeTypeMarker;

@RuntimeTypeMarker
public class AndroidPayConfigurationRequestSuccessEvent {

    private AndroidPayConfigurationParcelable mAndroidPayConfigurationParcelable;

    public AndroidPayConfigurationRequestSuccessEvent(
            AndroidPayConfigurationParcelable androidPayConfigurationParcelable) {
        mAndroidPayConfigurationParcelable = androidPayConfigurationParcelable;
    }

    public AndroidPayConfigurationParcelable getAndroidPayConfigurationParcelable() {
        return mAndroidPayConfigurationParcelable;
    }
}
