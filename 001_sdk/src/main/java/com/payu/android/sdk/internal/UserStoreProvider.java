/*
 * Chooses the ItemStore for the user. A stored PAYU_USER keeps the preference-backed store in use
 * unless the device is rooted. On a rooted device the merchant entry is carried into the in-memory
 * store, both user entries are removed from the persisted store, and the stored key is deleted.
 * Without a PAYU_USER the in-memory store is returned.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

public final class UserStoreProvider {
    private final SharedPreferences preferences;
    private RootDetector featureFlags;
    private final KeyStoreUnlocker sdkConfig;
    private final SecureTokenStorage keyStore;
    private final SymmetricKeyProvider secureStorage;

    public UserStoreProvider(SharedPreferences sharedPreferences, KeyStoreUnlocker keyStoreWrapper, SymmetricKeyProvider preferenceEncryptor, SecureTokenStorage securePreferences, RootDetector featureFlags) {
        this.preferences = sharedPreferences;
        this.sdkConfig = keyStoreWrapper;
        this.secureStorage = preferenceEncryptor;
        this.keyStore = securePreferences;
        this.featureFlags = featureFlags;
    }

    public final ItemStore loadUser() {
        ItemStore payuStore = createPayuStore();
        // A stored MERCHANT_USER alone is not enough; without PAYU_USER it is not read at all.
        if (payuStore.contains(UserType.PAYU_USER)) {
            if (this.featureFlags.isDeviceRooted()) {
                // Moves the merchant token into memory and clears the stored users and key.
                ItemStore defaultStore = createDefaultStore();
                UserType userType = UserType.MERCHANT_USER;
                if (payuStore.get(userType).isPresent()) {
                    defaultStore.put(userType, payuStore.get(userType).get());
                }
                payuStore.remove(UserType.PAYU_USER);
                payuStore.remove(UserType.MERCHANT_USER);
                SymmetricKeyProvider keyProvider = this.secureStorage;
                // The delete runs only when the key is present.
                if (keyProvider.store.contains("payu_sdk_key_1.0")) {
                    keyProvider.store.delete("payu_sdk_key_1.0");
                }
                return defaultStore;
            }
            return payuStore;
        }
        return createDefaultStore();
    }

    public final ItemStore createPayuStore() {
        // Each call builds a new PreferencesRepository over the same preferences and helpers.
        return new PreferencesRepository(this.preferences, this.sdkConfig, this.secureStorage, this.keyStore);
    }

    public static ItemStore createDefaultStore() {
        // Every call wraps the same INSTANCE holder.
        return new MapStore(MapStore.MapHolder.SingletonHolder.INSTANCE);
    }
}
