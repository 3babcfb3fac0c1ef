package com.payu.android.sdk.internal;

/**
 * Each get call builds a new TokenCipher from the current provider values; instances are not
 * shared.
 */
public final class TokenCipherFactory implements Factory<TokenCipher> {

    private final Provider<JsonSerializer> serializerProvider;
    private final Provider<CryptoChecker> cryptoCheckerProvider;

    private TokenCipherFactory(Provider<JsonSerializer> serializerProvider
            , Provider<CryptoChecker> cryptoCheckerProvider) {
        // Null providers are caught only when assertions are enabled.
        assert serializerProvider != null;
        this.serializerProvider = serializerProvider;
        assert cryptoCheckerProvider != null;
        this.cryptoCheckerProvider = cryptoCheckerProvider;
    }

    @Override
    public final Object get() {
        TokenCipherFactory tokenCipherFactory = this;
        return new TokenCipher((JsonSerializer) tokenCipherFactory.serializerProvider.get(), (CryptoChecker) tokenCipherFactory.cryptoCheckerProvider.get());
    }

    /**
     * Only way to build one, since the constructor is private.
     */
    public static Factory<TokenCipher> create(Provider<JsonSerializer> serializerProvider,
                                              Provider<CryptoChecker> cryptoCheckerProvider) {
        return new TokenCipherFactory(serializerProvider, cryptoCheckerProvider);
    }
}
