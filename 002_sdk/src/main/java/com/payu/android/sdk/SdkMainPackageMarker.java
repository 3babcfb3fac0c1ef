package com.payu.android.sdk;

/**
 * Marks the SDK's root package: classes in it and below it are SDK classes (PublicEventFilter).
 */
public final class SdkMainPackageMarker {

    private SdkMainPackageMarker() {
    }
}
