package com.payu.android.sdk.internal;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * AES in CBC mode with PKCS#7 padding (the key store's settings for the SDK key). encrypt puts the
 * random IV before the ciphertext and returns both as Base64; decrypt reads that form back.
 * Failures are thrown as RuntimeException.
 */
final class SecretKeyGenerator {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private SecretKeyGenerator() {
    }

    /**
     * A new 256-bit AES key, for devices whose key store keeps raw key bytes (below API 23).
     */
    static SecretKey generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256);
            return keyGenerator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Failed to generate a key", e);
        }
    }

    static String encrypt(String plainText, SecretKey key) {
        try {
            // The cipher picks the random IV itself: AndroidKeyStore keys refuse one given by the
            // caller.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF_8));
            byte[] result = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Failed to encrypt", e);
        }
    }

    static String decrypt(String cipherText, SecretKey key) {
        try {
            byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
            if (data.length <= IV_LENGTH) {
                throw new IllegalArgumentException("Encrypted value is too short");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF_8);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Failed to decrypt", e);
        }
    }
}
