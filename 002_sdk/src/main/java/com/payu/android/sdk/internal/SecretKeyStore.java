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

/**
 * Supplies the AES key. On API 23 and later it comes from AndroidKeyStore; below that, from bytes
 * held in LocalKeyStore.
 */
public final class SecretKeyStore {

    public LocalKeyStore keyStore;

    public SecretKeyStore(LocalKeyStore keyStore) {
        this.keyStore = keyStore;
    }


    /**
     * Leaves keyStore null, so getSecretKey then works only on API 23 and later.
     */
    public SecretKeyStore() {}

    @TargetApi(Build.VERSION_CODES.M)
    private static SecretKey getOrCreateKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // Reuses the entry under this alias, so repeated calls return the same key rather than
            // a new one.
            if (keyStore.containsAlias("payu_sdk_key_1.0")) {
                // Get the key that already exists
                return ((KeyStore.SecretKeyEntry)
                        keyStore.getEntry("payu_sdk_key_1.0", null)).getSecretKey();
            } else {
                // if you reach here, then a new key must be generated for the alias
                return createKey();
            }
        } catch (KeyStoreException kse) {
            // Every checked key store failure surfaces as an unchecked RuntimeException that keeps
            // the cause.
            throw new RuntimeException("Failed to create a symmetric key", kse);
        } catch (CertificateException e) {
            throw new RuntimeException("Failed to create a symmetric key", e);
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("Failed to create a symmetric key", nsae);
        } catch (IOException ioe) {
            throw new RuntimeException("Failed to create a symmetric key", ioe);
        } catch (UnrecoverableEntryException uee) {
            throw new RuntimeException("Failed to create a symmetric key", uee);
        }
    }

    /**
     * Generates an AES key for CBC mode with PKCS7 padding, usable without user authentication.
     * Ciphers using it must match these settings.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static SecretKey createKey() {
        try {

            // Create new key
            KeyStore ks = null;
            ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            keyGenerator.init(new KeyGenParameterSpec.Builder("payu_sdk_key_1.0",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(false)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            // The generated key is stored under the alias and read back from the store below.
            keyGenerator.generateKey();
            // At the end return the secret key that is now in Android KeyStore under the alias
            // that was specified before
            return (SecretKey) ks.getKey("payu_sdk_key_1.0", null);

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

    /**
     * retrieves secretKey from device KeyStore, provisions keys if they have not been already
     * provisioned
     *
     * @return the stored or newly generated secret key
     */
    public final SecretKey getSecretKey() {

        SecretKey result = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            byte[] buffer;
            // When the alias exists, the bytes are read from it. Otherwise fresh
            // key bytes are generated, stored and used.
            if (keyStore.contains("payu_sdk_key_1.0")) {
                buffer = keyStore.get("payu_sdk_key_1.0");
            } else {
                byte[] encoded = SecretKeyGenerator.generateKey().getEncoded();
                keyStore.put("payu_sdk_key_1.0", encoded);
                buffer = encoded;
            }
            // Wraps the raw bytes as an AES key without checking their length.
            result = new SecretKeySpec(buffer, "AES");
        } else {
            result = getOrCreateKey();
        }

        return result;
    }
}
