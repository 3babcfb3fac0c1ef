/*
 * Supplies the SDK's AES secret key, creating it on first use and returning the stored key on
 * later calls. Below API 23 the raw key bytes are kept through a KeyStoreClient under a fixed
 * alias and wrapped in a SecretKeySpec. From API 23 the key is generated inside the
 * AndroidKeyStore provider and looked up there by the same alias. obtainKey picks the path by API
 * level; the two static helpers serve only the API 23 path.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class SymmetricKeyProvider {

    private static final String PAYU_SDK_KEY_ALIAS = "payu_sdk_key_1.0";
    /**
     * Needed only below API 23. The no-argument constructor leaves it null, so obtainKey on an
     * older device would then throw NullPointerException.
     */
    public KeyStoreClient store;

    public SymmetricKeyProvider(KeyStoreClient store) {
        this.store = store;
    }

    public SymmetricKeyProvider() {
    }

    @TargetApi(23)
    private static SecretKey loadOrCreateKey() {
        try {
            KeyStore localKeyStore = KeyStore.getInstance("AndroidKeyStore");
            // A provider-backed keystore must be loaded before use and takes no input stream, so
            // null is passed.
            localKeyStore.load(null);
            if (localKeyStore.containsAlias(PAYU_SDK_KEY_ALIAS)) {
                // The cast assumes the alias holds a secret key entry. Any other entry type raises
                // ClassCastException, which the catches below do not wrap.
                KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) localKeyStore
                        .getEntry(PAYU_SDK_KEY_ALIAS, null);
                return secretKeyEntry.getSecretKey();
            }
            // Reached on first use, or whenever the alias is absent.
            return createAesKey();
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (CertificateException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (IOException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (UnrecoverableEntryException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        }
    }

    @TargetApi(23)
    private static SecretKey createAesKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    "AES", "AndroidKeyStore");
            // The key may encrypt and decrypt, is limited to CBC mode with PKCS7 padding, and
            // needs no user authentication, so ciphers that use it must be set up the same way.
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(PAYU_SDK_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes("CBC")
                    .setUserAuthenticationRequired(false)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();
            keyGenerator.init(keyGenParameterSpec);
            // generateKey stores the new key under the alias as a side effect. Its return value is
            // ignored, and the key is read back from the keystore instead.
            keyGenerator.generateKey();

            return (SecretKey) keyStore.getKey(PAYU_SDK_KEY_ALIAS, null);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (NoSuchProviderException e) {
             throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (InvalidAlgorithmParameterException e) {
             throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (CertificateException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (IOException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (UnrecoverableKeyException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        }
    }


    public final SecretKey obtainKey() {
        byte[] keyBytes;
        // The SDK level decides which store holds the key, so a key kept on an older release is
        // not carried over to the provider-backed path.
        if (Build.VERSION.SDK_INT < 23) {
            // When contains returns false, a new key is generated and its encoded bytes are saved
            // under the alias. Otherwise the stored bytes are read.
            if (!store.contains(PAYU_SDK_KEY_ALIAS)) {
                SecretKey secretKey = SecretKeyGenerator.generateKey();
                keyBytes = secretKey.getEncoded();
                this.store.put(PAYU_SDK_KEY_ALIAS, keyBytes);
            } else {
                keyBytes = this.store.get(PAYU_SDK_KEY_ALIAS);
            }

            // A null from get, such as after a failed socket exchange, makes the SecretKeySpec
            // constructor throw IllegalArgumentException.
            return new SecretKeySpec(keyBytes, "AES");
        }
        // Each call reloads the keystore and looks up the alias again; nothing is cached in this
        // object.
        return loadOrCreateKey();
    }
}
