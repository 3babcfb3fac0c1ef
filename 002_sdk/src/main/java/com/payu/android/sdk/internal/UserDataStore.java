/*
 * Persists one encrypted OAuth access token per user type in SharedPreferences, implementing
 * CardStore. Tokens are encrypted with the secret key from SecretKeyStore before writing and
 * decrypted on read, and both paths do nothing when the key store is reported unavailable.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import java.util.Map;

class UserDataStore implements CardStore {

    /**
     * Only MERCHANT_USER and PAYU_USER have keys; any other user type maps to a null preference
     * key.
     */
    private static final Map<UserType, String> preferenceKeys = Maps.newEnumMap(UserType.class);

    private static final String TAG = UserDataStore.class.getSimpleName();

    static {
        preferenceKeys.put(UserType.MERCHANT_USER, "animation_speed_x");
        preferenceKeys.put(UserType.PAYU_USER, "animation_speed_y");
    }

    private SharedPreferences preferences;
    private KeyStoreAvailability keyStoreAvailability;
    private SecretKeyStore secretKeyStore;
    private TokenCipher tokenCipher;

    public UserDataStore(SharedPreferences preferences, KeyStoreAvailability keyStoreAvailability,
                         SecretKeyStore secretKeyStore, TokenCipher tokenCipher) {
        this.preferences = preferences;
        this.keyStoreAvailability = keyStoreAvailability;
        this.secretKeyStore = secretKeyStore;
        this.tokenCipher = tokenCipher;
    }

    @Override
    public final Optional<OAuthAccessToken> findCard(UserType user) {
        if (!keyStoreAvailability.isAvailable()) {
            return Optional.absent();
        }
        String token = preferences.getString(keyFor(user), null);
        if (Strings.isNullOrEmpty(token)) {
            return Optional.absent();
        }
        return tokenCipher.decryptToken(secretKeyStore.getSecretKey(), token);
    }

    @Override
    public final boolean containsCard(UserType user) {
        // Checks only that a non-empty string is stored, without consulting key store availability
        // or decrypting.
        String token = preferences.getString(keyFor(user), null);
        return !Strings.isNullOrEmpty(token);
    }

    @Override
    public final void deleteCard(UserType user) {
        preferences.edit().remove(keyFor(user)).commit();
    }

    @Override
    public final void saveCard(UserType user, OAuthAccessToken token) {
        if (!keyStoreAvailability.isAvailable()) {
            // With no key store available, the save is skipped silently and any earlier value
            // stays stored.
            return;
        }
        try {
            preferences.edit()
                    .putString(keyFor(user), tokenCipher.encryptToken(secretKeyStore.getSecretKey(), token))
                    .commit();
        } catch (TokenCipher.EncryptionException exception) {
            // A failed encryption removes the previous entry, so findCard afterwards reports
            // absent rather than an older token.
            deleteCard(user);
        }
    }

    private static String keyFor(UserType user) {
        return preferenceKeys.get(user);
    }

}
