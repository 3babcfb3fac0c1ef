/*
 * Builds CardStore instances: either a persistent UserDataStore over SharedPreferences, the key
 * store and the TokenCipher, or an in-memory store.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

public final class TokenStorageFactory {
    private final SharedPreferences preferences;
    private final KeyStoreAvailability cache;
    public final SecretKeyStore crypto;
    private final TokenCipher tokenCipher;
    public RootDetector secretKeys;

    public TokenStorageFactory(SharedPreferences preferences,
                               KeyStoreAvailability cache,
                               SecretKeyStore crypto,
                               TokenCipher tokenCipher,
                               RootDetector secretKeys) {
        this.preferences = preferences;
        this.cache = cache;
        this.crypto = crypto;
        this.tokenCipher = tokenCipher;
        this.secretKeys = secretKeys;
    }

    /**
     * Each call constructs a new UserDataStore over the same preferences and collaborators.
     */
    public final CardStore createStorage() {
        return new UserDataStore(preferences, cache, crypto, tokenCipher);
    }

    /**
     * Static; every in-memory store it creates is given the holder's static instance as its state.
     */
    public static CardStore createInMemoryStorage() {
        return new InMemoryPaymentStore(InMemoryPaymentStore.InMemoryStoreState.InMemoryStoreHolder.instance);
    }

}
