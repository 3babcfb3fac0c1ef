/*
 * Encrypts OAuthToken values as JSON with SecretKeyGenerator and a caller-supplied SecretKey, and
 * restores them. Loading turns any runtime decryption failure or malformed JSON into an absent
 * Optional, while encrypting wraps runtime failures in the checked TokenStorageException.
 * isEncryptionSupported is true only on API level 14 or newer when RootDetector does not report
 * the device as rooted.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

import com.payu.android.sdk.shade.com.google.gson.JsonSyntaxException;

import javax.crypto.SecretKey;

import com.payu.android.sdk.internal.util.Json;
import com.google.common.base.Optional;

public class SecureTokenStorage {
    private static final String TAG = SecureTokenStorage.class.getSimpleName();

    private Json gson;

    private RootDetector deviceInfo;

    public SecureTokenStorage(Json gson, RootDetector deviceInfo) {
        this.gson = gson;
        this.deviceInfo = deviceInfo;
    }

    public final Optional<OAuthToken> loadToken(SecretKey key, String encodedToken) {
        try {
            String decryptedToken = SecretKeyGenerator.decrypt(encodedToken, key);
            return parseToken(decryptedToken);
        } catch (RuntimeException e) {
            return Optional.absent();
        }
    }

    public final String encryptToken(SecretKey key, OAuthToken token)
            throws TokenStorageException {
        try {
            String tokenJson = gson.toJson(token);
            return SecretKeyGenerator.encrypt(tokenJson, key);
        } catch (RuntimeException e) {
            throw new TokenStorageException(e);
        }
    }

    public final boolean isEncryptionSupported() {
        boolean isSDKVersionSupported = Build.VERSION.SDK_INT >= 14;
        return isSDKVersionSupported && !deviceInfo.isDeviceRooted();
    }

    private Optional<OAuthToken> parseToken(String tokenJson) {
        try {
            // fromNullable also turns JSON that Gson parses to null, such as the literal null,
            // into an absent result.
            return Optional.fromNullable(gson.fromJson(tokenJson, OAuthToken.class));
        } catch (JsonSyntaxException e) {
            return Optional.absent();
        }
    }

    public static final class TokenStorageException extends Exception {
        public TokenStorageException(RuntimeException e) {
            super(e);
        }
    }
}
