/*
 * Decides whether a keystore can be used on this device, by a different test below and from
 * Android M on.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.os.Build;

import java.security.KeyStore;
import java.security.KeyStoreException;

public final class KeyStoreAvailability {

    private LocalKeyStore keyStoreClient;
    private Context context;

    public KeyStoreAvailability(Context context) {
        this.context = context;
    }

    public KeyStoreAvailability(Context context, LocalKeyStore keyStoreClient) {
        this.context = context;
        this.keyStoreClient = keyStoreClient;
    }

    public final boolean isAvailable() {
        // Below M the legacy client must report UNLOCKED; this branch needs the two-argument
        // constructor, since the one-argument form leaves keyStoreClient null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return keyStoreClient.getState() == LocalKeyStore.KeyStoreState.UNLOCKED;
        } else {
            try {
                // From M on, availability only means the AndroidKeyStore provider can be obtained;
                // the store is neither loaded nor checked for a lock state.
                KeyStore.getInstance("AndroidKeyStore");
                return true;
            } catch (KeyStoreException e) {
                return false;
            }
        }
    }
}
