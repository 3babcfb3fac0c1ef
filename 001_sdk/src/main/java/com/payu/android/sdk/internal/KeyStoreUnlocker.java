/*
 * Reports whether the device keystore is usable and, when it is not, asks the system to show its
 * credential unlock screen. Below API 23 the answer comes from the KeyStoreClient's lock state.
 * From API 23 it only checks that the AndroidKeyStore provider can be obtained, which is why
 * create keeps no client there.
 */
package com.payu.android.sdk.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.security.KeyStore;
import java.security.KeyStoreException;

public final class KeyStoreUnlocker {
    private KeyStoreClient keyStoreClient;
    private Context context;

    public KeyStoreUnlocker(Context context, KeyStoreClient keyStoreClient) {
        this.context = context;
        this.keyStoreClient = keyStoreClient;
    }

    public static KeyStoreUnlocker create(Context context, KeyStoreClient keyStoreClient) {
        if (Build.VERSION.SDK_INT < 23)
            return new KeyStoreUnlocker(context, keyStoreClient);
        return new KeyStoreUnlocker(context);
    }

    private KeyStoreUnlocker(Context context) {
        this.context = context;
    }

    public final boolean isUnlocked() {
        if (Build.VERSION.SDK_INT < 23) {
            KeyStoreClient.LockState lockState = this.keyStoreClient.getState();
            return lockState == KeyStoreClient.LockState.UNLOCKED;
        }
        try {
            KeyStore.getInstance("AndroidKeyStore");
            return true;
        } catch (KeyStoreException e) {
            return false;
        }
    }

    /**
     * Returns true both when the keystore is already unlocked and when the unlock screen was
     * launched; the result then arrives through onActivityResult with requestCode. It returns
     * false only when no activity handles the intent.
     */
    public final boolean requestUnlock(Activity activity, int requestCode) {
        if (isUnlocked())
            return true;
        try {
            String intentName = "com.android.credentials.UNLOCK";
            if (Build.VERSION.SDK_INT < 11) {
                intentName = "android.credentials.UNLOCK";
            }
            activity.startActivityForResult(new Intent(intentName), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
        }
        return false;
    }
}
