package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.util.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.crypto.SecretKey;

/** Where tokens are kept: encrypted preferences when the key store works, memory otherwise. */
@RunWith(RobolectricTestRunner.class)
public class TokenStorageTest {

    private static final OAuthAccessToken USER_TOKEN = new OAuthAccessToken("user-token", 1000L, 3600L, "refresh-1");

    @Test
    public void withoutKeyStoreTokensStayInMemory() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE);
        RootDetector rootDetector = new RootDetector();
        // As PaymentEntrypointService builds it on API 23 and later; the host has no AndroidKeyStore.
        KeyStoreAvailability availability = new KeyStoreAvailability(context);
        TokenStorageFactory factory = new TokenStorageFactory(preferences, availability,
                new SecretKeyStore(KeyStoreFactory.create()), new TokenCipher(new Json(), rootDetector), rootDetector);
        assertFalse(availability.isAvailable());

        CardStore persistent = factory.createStorage();
        persistent.saveCard(UserType.PAYU_USER, USER_TOKEN);

        // Nothing reaches the preferences, so the service picks the in-memory store.
        assertTrue(preferences.getAll().isEmpty());
        assertFalse(persistent.containsCard(UserType.PAYU_USER));
        assertFalse(persistent.findCard(UserType.PAYU_USER).isPresent());

        // Every in-memory store shares one state: what the login request saves, the service reads.
        TokenStorageFactory.createInMemoryStorage().saveCard(UserType.PAYU_USER, USER_TOKEN);
        assertEquals(Optional.of(USER_TOKEN), TokenStorageFactory.createInMemoryStorage().findCard(UserType.PAYU_USER));
        TokenStorageFactory.createInMemoryStorage().deleteCard(UserType.PAYU_USER);
        assertFalse(TokenStorageFactory.createInMemoryStorage().containsCard(UserType.PAYU_USER));
    }

    @Test
    public void persistedTokenIsEncryptedAndUnreadableWithAnotherKey() throws Exception {
        TokenCipher cipher = new TokenCipher(new Json(), new RootDetector());
        SecretKey key = SecretKeyGenerator.generateKey();

        String stored = cipher.encryptToken(key, USER_TOKEN);

        assertFalse(stored.contains("user-token"));
        assertFalse(stored.equals(cipher.encryptToken(key, USER_TOKEN)));
        assertEquals(Optional.of(USER_TOKEN), cipher.decryptToken(key, stored));
        // A value that does not decrypt, or decrypts to no token, reads as no token.
        assertFalse(cipher.decryptToken(SecretKeyGenerator.generateKey(), stored).isPresent());
        assertFalse(cipher.decryptToken(key, "garbage").isPresent());
        assertFalse(cipher.decryptToken(key, SecretKeyGenerator.encrypt("[1]", key)).isPresent());
    }
}
