/*
 * Decides which token storage to use. A persistent storage is built from the preferences, device
 * information, key store and cipher on every call. If it holds a PayU user token, it is returned
 * as it is unless the login condition holds. In that case merge copies the merchant token into a
 * new in-memory storage, removes both user tokens from the persistent one, deletes the SDK key
 * entry, and returns the in-memory storage. Without a PayU user token, an in-memory storage is
 * returned.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

public final class SessionManager {
    private final SharedPreferences preferences;
    private final DeviceInformationProvider dataProvider;
    private final SdkKeyStore sessionStore;
    private final TokenCipher encryptionHelper;
    private CryptoChecker loginCondition;

    public SessionManager(SharedPreferences sharedPreferences, DeviceInformationProvider deviceInformationProvider, SdkKeyStore checkoutStore, TokenCipher tokenHelper, CryptoChecker condition) {
        super();
        this.preferences = sharedPreferences;
        this.dataProvider = deviceInformationProvider;
        this.sessionStore = checkoutStore;
        this.encryptionHelper = tokenHelper;
        this.loginCondition = condition;
    }

    public final TokenStorage getSession() {
        TokenStorage userSession = createUserSession();
        if (userSession.hasToken(UserType.PAYU_USER)) {
            if (loginCondition.check()) {
                return this.merge(userSession);
            }

            return userSession;
        }
        return createAnonymousSession();
    }

    private TokenStorage merge(TokenStorage tokenStorage) {
        TokenStorage anonymousSession = createAnonymousSession();
        // Only the merchant token is copied over; the PayU user token is dropped along with the
        // persistent copies.
        if (tokenStorage.getToken(UserType.MERCHANT_USER).isPresent()) {
            anonymousSession.putToken(UserType.MERCHANT_USER,
                    (OAuthAccessToken) tokenStorage.getToken(UserType.MERCHANT_USER).get());
        }

        tokenStorage.removeToken(UserType.PAYU_USER);
        tokenStorage.removeToken(UserType.MERCHANT_USER);
        // The key entry is deleted only when the alias exists.
        if (this.sessionStore.keyStore.containsAlias("payu_sdk_key_1.0")) {
            this.sessionStore.keyStore.deleteEntry("payu_sdk_key_1.0");
        }
        return anonymousSession;
    }

    public final TokenStorage createUserSession() {
        return new PersistentTokenStorage(this.preferences,
                this.dataProvider, this.sessionStore, this.encryptionHelper);
    }

    /**
     * Every call wraps the tokens object held by the Store singleton.
     */
    public static TokenStorage createAnonymousSession() {
        return new InMemoryTokenStorage(InMemoryTokenStorage.Store.INSTANCE.tokens);
    }

}
