/*
 * Returns true when the object's class is in a package whose name starts with the SDK marker's
 * package name. It also returns true when aClass carries RuntimeTypeMarker.
 */
package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.SdkMainPackageMarker;
import com.payu.android.sdk.internal.RuntimeTypeMarker;

public class PublicEventFilter {
    public boolean isPermittedToReceiveEvent(Object object, Class<?> aClass) {
        return isInSdkPackage(object) || aClass.isAnnotationPresent(RuntimeTypeMarker.class);
    }

    private boolean isInSdkPackage(Object object) {
        // The check is a plain prefix match, so any subpackage of the marker's package also
        // passes.
        return object.getClass().getPackage().getName().startsWith(SdkMainPackageMarker.class.getPackage().getName());
    }
}
