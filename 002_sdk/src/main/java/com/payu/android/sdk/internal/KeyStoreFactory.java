/*
 * Picks a keystore client by platform level; the level checks are computed once when the class
 * loads.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

public final class KeyStoreFactory {

    private static final boolean KITKAT_OR_LATER =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    private static final boolean JELLY_BEAN_MR2_OR_LATER =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

    public static LocalKeyStore create() {
        LocalKeyStore keyStore;
        // Checked newest first: KitKat and later get the V19 binder client, Jelly Bean MR2 the V18
        // one, older releases the socket LocalKeyStore; both binder lookups throw RuntimeException
        // on failure.
        if (KITKAT_OR_LATER) {
            keyStore = BinderKeyStoreV19.fromServiceManager();
        } else if (JELLY_BEAN_MR2_OR_LATER) {
            keyStore = BinderKeyStoreV18.fromServiceManager();
        } else {
            keyStore = LocalKeyStore.create();
        }
        return keyStore;
    }
}
