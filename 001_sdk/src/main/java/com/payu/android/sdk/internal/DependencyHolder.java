/*
 * Bundles the event dispatcher, device info provider and package manager so they can be passed as
 * one object; its public fields are assigned in the constructor.
 */
package com.payu.android.sdk.internal;

import android.content.pm.PackageManager;

public final class DependencyHolder {
    public EventDispatcher eventBus;
    public DeviceInfoProvider settings;
    public PackageManager packageManager;

    public DependencyHolder(EventDispatcher eventDispatcher,
            DeviceInfoProvider infoProvider,
            PackageManager packageManager) {

        this.eventBus = eventDispatcher;
        this.settings = infoProvider;
        this.packageManager = packageManager;
    }
}
