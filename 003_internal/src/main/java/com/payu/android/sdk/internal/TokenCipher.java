/*
 * Encrypts OAuth tokens to strings and back. It serializes each token to JSON and passes the JSON
 * through CryptoUtils with a key the caller supplies.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

import com.payu.android.sdk.shade.com.google.gson.JsonSyntaxException;

import javax.crypto.SecretKey;

public class TokenCipher {

    private static final String TAG = TokenCipher.class.getSimpleName();
    private JsonSerializer serializer;
    private CryptoChecker cryptoChecker;

    public TokenCipher(JsonSerializer serializer, CryptoChecker cryptoChecker) {
        this.serializer = serializer;
        this.cryptoChecker = cryptoChecker;
    }

    /**
     * Any runtime failure while decrypting or parsing, such as a wrong key or corrupt input,
     * yields absent rather than an exception.
     */
    public final OptionalValue<OAuthAccessToken> decryptToken(SecretKey key, String encryptedToken) {
        try {
            return parseToken(CryptoUtils.decrypt(encryptedToken, key));
        } catch (RuntimeException e) {
            return OptionalValue.absent();
        }
    }

    /**
     * Runtime failures are wrapped in the checked CryptoException, so callers must handle them.
     */
    public final String encryptToken(SecretKey key, OAuthAccessToken token) throws CryptoException {
        try {
            return CryptoUtils.encrypt(serializer.toJson(token), key);
        } catch (RuntimeException e) {
            throw new CryptoException(e);
        }
    }

    public final boolean isSupported() {
        // Requires API level 14 or higher and a crypto checker that does not report the device as
        // unsupported.
        return Build.VERSION.SDK_INT >= 14 && !cryptoChecker.isUnsupported();
    }

    private OptionalValue<OAuthAccessToken> parseToken(String tokenJson) {
        try {
            // fromNullable makes a JSON null give absent instead of a null token.
            return OptionalValue.fromNullable((OAuthAccessToken) serializer.fromJson(tokenJson, OAuthAccessToken.class));
        } catch (JsonSyntaxException e) {
            return OptionalValue.absent();
        }
    }

    public static final class CryptoException extends Exception {
        public CryptoException(RuntimeException cause) {
            super(cause);
        }
    }
}
