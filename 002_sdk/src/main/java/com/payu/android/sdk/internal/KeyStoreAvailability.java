package com.payu.android.sdk.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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

    /**
     * Below API 23 the answer depends on the keystore client, which must be set through the
     * two-argument constructor. From API 23 it only checks that the AndroidKeyStore provider
     * exists.
     */
    public final boolean isAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return keyStoreClient.getState() == LocalKeyStore.KeyStoreState.UNLOCKED;
        } else {
            try {
                KeyStore.getInstance("AndroidKeyStore");
                return true;
            } catch (KeyStoreException e) {
                return false;
            }
        }
    }

    /**
     * Starts the system unlock screen for request code 99 unless the store is already available.
     * true means available or unlock screen started; false only when no activity handles it.
     */
    public final boolean requestUnlock(Activity activity, int requestCode) {
        if (isAvailable()) {
            return true;
        }
        try {
            String intentName = "com.android.credentials.UNLOCK";
            // Below API 11 the unlock screen answers to an older action name.
            if (Build.VERSION.SDK_INT < 11) {
                intentName = "android.credentials.UNLOCK";
            }
            activity.startActivityForResult(new Intent(intentName), 99);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
