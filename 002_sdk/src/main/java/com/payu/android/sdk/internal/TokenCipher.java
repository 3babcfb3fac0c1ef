/*
 * Encrypts OAuthAccessToken objects to strings and back, using Json for serialization and
 * SecretKeyGenerator for the cipher step. Decryption never throws: any runtime failure or
 * unparsable JSON yields an absent token. Encryption failures surface as the checked
 * EncryptionException. isEncryptionSupported allows encryption only on a recent enough platform
 * and a device not detected as rooted.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.shade.com.google.gson.JsonSyntaxException;

import javax.crypto.SecretKey;

public class TokenCipher {
    private static final String TAG = TokenCipher.class.getSimpleName();

    private Json json;
    private RootDetector secretKeys;

    public TokenCipher(Json gson, RootDetector secretKeys) {
        this.json = gson;
        this.secretKeys = secretKeys;
    }

    public final Optional<OAuthAccessToken> decryptToken(SecretKey secretKey, String jsonToken) {
        try {
            return parseToken(SecretKeyGenerator.decrypt(jsonToken, secretKey));
        } catch (RuntimeException e) {
            // a token that cannot be decrypted is treated as missing
        }

        return Optional.absent();
    }

    public final String encryptToken(SecretKey secretKey, OAuthAccessToken token) throws EncryptionException {
        try {
            String jsonToken = json.toJson(token);
            return SecretKeyGenerator.encrypt(jsonToken, secretKey);
        } catch (RuntimeException e) {
            throw new EncryptionException(e);
        }
    }

    public final boolean isEncryptionSupported() {
        // Requires API level 14 or higher and a device that RootDetector does not report as
        // rooted.
        return Build.VERSION.SDK_INT >= 14 && !secretKeys.isDeviceRooted();
    }

    private Optional<OAuthAccessToken> parseToken(final String decrypt) {
        try {
            // A null parse result also becomes absent, through fromNullable.
            return Optional.fromNullable(json.fromJson(decrypt, OAuthAccessToken.class));
        } catch (JsonSyntaxException e) {
            return Optional.absent();
        }

    }

    public static final class EncryptionException extends Exception {
        public EncryptionException(RuntimeException e) {
            super(e);
        }
    }
}
