/*
 * Chooses the keystore client for the running API level: the KitKat binder client from API 19, the
 * Jelly Bean binder client on API 18, and the socket-based KeyStoreClient below that. The version
 * flags are computed once, when the class loads.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

public final class KeyStoreClientFactory {
    private static final boolean isKitKatOrLater;
    private static final boolean isJellyBeanMr2OrLater;

    static {
        isJellyBeanMr2OrLater = Build.VERSION.SDK_INT >= 18;
        isKitKatOrLater = Build.VERSION.SDK_INT >= 19;
    }

    public static KeyStoreClient create() {
        KeyStoreClient storeClient = null;
        if (isKitKatOrLater) {
            storeClient = KitKatKeyStoreClient.connect();
        } else if (isJellyBeanMr2OrLater) {
            storeClient = JellyBeanKeyStoreClient.connect();
        } else {
            storeClient = KeyStoreClient.create();
        }
        return storeClient;
    }
}
