/*
 * Dagger factory that builds a new TokenCipher on each get, taking its serializer and checker from
 * providers.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.util.Json;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TokenCipherFactory implements Factory<TokenCipher> {

    private final Provider<Json> serializerProvider;
    private final Provider<RootDetector> cryptoCheckerProvider;

    private TokenCipherFactory(Provider<Json> serializerProvider
            , Provider<RootDetector> cryptoCheckerProvider) {
        // These null checks run only when assertions are enabled.
        assert serializerProvider != null;
        this.serializerProvider = serializerProvider;
        assert cryptoCheckerProvider != null;
        this.cryptoCheckerProvider = cryptoCheckerProvider;
    }

    @Override
    public final TokenCipher get() {
        TokenCipherFactory tokenCipherFactory = this;
        // The providers are read on every call, so each cipher gets whatever instances they supply
        // at that moment.
        return new TokenCipher(tokenCipherFactory.serializerProvider.get(), tokenCipherFactory.cryptoCheckerProvider.get());
    }

    /**
     * Static entry point; the constructor is private.
     */
    public static Factory<TokenCipher> create(Provider<Json> serializerProvider,
                                              Provider<RootDetector> cryptoCheckerProvider) {
        return new TokenCipherFactory(serializerProvider, cryptoCheckerProvider);
    }
}
