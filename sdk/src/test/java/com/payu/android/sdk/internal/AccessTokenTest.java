/*
 * Exercises MerchantTokenManager against a live stub server: each test gets a fresh stub, an
 * in-memory token store and a manager wired with this file's provider and a TokenRefresher over
 * the stub's OAuth API. Tests then move the stub's token lifetimes or the provider's switches and
 * check which token getAccessToken returns and what stays in the store.
 */
package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;
import com.payu.android.sdk.payment.configuration.MerchantConfigurationDataProvider;
import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.service.TokenProviderService;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;
import com.payu.android.sdk.shade.retrofit.RestAdapter;
import com.payu.android.sdk.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The access token of authorized calls: the merchant's token from its TokenProviderService, the
 * user's token refreshed before it expires, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessTokenTest {

    /** The merchant's provider: fetches a merchant token from its own server (here the stub). */
    public static class ShopTokenProvider extends TokenProviderService {
        /**
         * Static because the configuration names the provider by class; setUp resets these before
         * every test since they outlive each one.
         */
        static String server;
        static int calls;
        static boolean failing;
        static boolean empty;

        public ShopTokenProvider(Context context) {
            super(context);
        }

        @Override
        public MerchantOAuthAccessToken provideAccessToken() throws ExternalRequestError {
            calls++;
            if (failing) {
                // failing takes precedence over empty; both are checked before any network call,
                // and calls counts every attempt.
                throw new ExternalRequestError(ExternalRequestError.ExternalErrorType.NETWORK_ERROR);
            }
            if (empty) {
                // A null token, not an exception; the last test expects the manager to fail the
                // call on it.
                return null;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/pl/standard/oauth/authorize").openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    // Fixed credentials matching the merchant setUp adds to the stub.
                    out.write("grant_type=client_credentials&client_id=shop&client_secret=secret".getBytes(StandardCharsets.UTF_8));
                }
                TokenResponse response = new com.payu.android.sdk.internal.util.Json().fromJson(
                        com.google.common.io.CharStreams.toString(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)),
                        TokenResponse.class);
                return new MerchantOAuthAccessToken(response.accessToken);
            } catch (java.io.IOException e) {
                // I/O failures, error statuses included, surface as the same network error the
                // failing switch throws.
                throw new ExternalRequestError(ExternalRequestError.ExternalErrorType.NETWORK_ERROR, e);
            }
        }
    }

    private StubServer server;
    private CardStore store;
    private OAuthApi oauth;
    private MerchantTokenManager tokens;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
        server.addMerchant("shop", "secret", "145227");
        server.addAccount("buyer@shop.test", "secret-password");
        // Set before the environment is resolved below, which is then expected to point at the
        // stub; tearDown clears it.
        System.setProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY, server.baseUrl());
        ShopTokenProvider.server = server.baseUrl();
        ShopTokenProvider.calls = 0;
        ShopTokenProvider.failing = false;
        ShopTokenProvider.empty = false;

        // Wired as PaymentEntrypointService wires it.
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationDataProvider configuration = new MerchantConfigurationDataProvider.Builder()
                .withTokenProviderServiceClass(ShopTokenProvider.class).build();
        RestEnvironment environment = new RestEnvironmentResolver(
                new EnvironmentClassPathScanner(context.getApplicationInfo())).get(configuration.getEnvironment());
        store = TokenStorageFactory.createInMemoryStorage();
        // The tests' failing and empty switches reach getAccessToken, showing the factory uses the
        // configured ShopTokenProvider rather than the mock.
        tokens = new MerchantTokenManager(context, store, new ConfigHolder(SystemTimeSource.getInstance()), null,
                new TokenProviderFactory(configuration, environment, new ExternalServiceFactory(), new MockTokenProvider(context)));
        oauth = new RestAdapter.Builder().setEndpoint(environment.getBpEndpointUrl()).build().create(OAuthApi.class);
        // Replaces the manager's token holder with a refresher bound to the stub's OAuth API and
        // this store, so user-token refreshes hit the stub.
        tokens.tokenHolder = new TokenRefresher(oauth, store, new OAuthTokenMapper(SystemTimeSource.getInstance()), new ErrorMapper());
    }

    @After
    public void tearDown() {
        // The stored tokens and the endpoint property are cleared so nothing leaks into the next
        // test.
        store.deleteCard(UserType.MERCHANT_USER);
        store.deleteCard(UserType.PAYU_USER);
        System.clearProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY);
        server.close();
    }

    /** Logs the buyer in as OAuthLoginRequest does and keeps the user token. */
    private OAuthAccessToken logIn(String merchantToken) {
        // Uses the merchant token as the trusted-merchant grant's credential, then stores the
        // resulting user token where the manager looks for it.
        OAuthAccessToken token = new OAuthTokenMapper(SystemTimeSource.getInstance()).toAccessToken(
                oauth.authorize("trusted_merchant_access_token_password", merchantToken, "buyer@shop.test", "secret-password"));
        store.saveCard(UserType.PAYU_USER, token);
        return token;
    }

    @Test
    public void userTokenIsRefreshedWithinThreeMinutesOfExpiry() throws Exception {
        // Merchant tokens last 43 199 s, user tokens only 120 s, as the later 3 600 check on
        // timeToLive confirms for the second value.
        server.setTokenLifetimes(43_199, 120);
        // No user token is stored yet, so this returns the merchant token from the provider.
        String merchantToken = tokens.getAccessToken().get().accessToken;
        OAuthAccessToken loggedIn = logIn(merchantToken);

        // 120 s left is inside the 180 s margin: the token is refreshed with the merchant token.
        OAuthAccessToken refreshed = tokens.getAccessToken().get();
        assertNotEquals(loggedIn.accessToken, refreshed.accessToken);
        assertEquals(refreshed, store.findCard(UserType.PAYU_USER).get());

        // The refreshed token still had 120 s, so the next call refreshes again, now getting a 3
        // 600 s token that is kept.
        server.setTokenLifetimes(43_199, 3_600);
        OAuthAccessToken lasting = tokens.getAccessToken().get();
        assertNotEquals(refreshed.accessToken, lasting.accessToken);
        assertEquals(3_600, lasting.timeToLive);
        // A token with more than three minutes left is used as it is.
        assertEquals(lasting, tokens.getAccessToken().get());
        // The merchant token fetched first stays the stored merchant token through all the
        // refreshes.
        assertEquals(merchantToken, store.findCard(UserType.MERCHANT_USER).get().accessToken);
    }

    @Test
    public void refusedRefreshOrMerchantFailureLeavesNoToken() throws Exception {
        String merchantToken = tokens.getAccessToken().get().accessToken;
        // A user token the stub cannot refresh, since its refresh token was never issued.
        store.saveCard(UserType.PAYU_USER, new OAuthAccessToken("stale", 0L, 60L, "unknown-refresh-token"));

        // invalid_grant: the user token is dropped and the call fails.
        try {
            tokens.getAccessToken();
            fail();
        } catch (PayuException expected) {
        }
        assertFalse(store.containsCard(UserType.PAYU_USER));
        // With the user token gone, the stored merchant token is returned.
        assertEquals(merchantToken, tokens.getAccessToken().get().accessToken);

        // The merchant's provider fails: no token, and nothing is stored.
        store.deleteCard(UserType.MERCHANT_USER);
        ShopTokenProvider.failing = true;
        try {
            tokens.getAccessToken();
            fail();
        } catch (PayuException expected) {
            // The provider's own error is kept as the cause of the PayuException.
            assertTrue(expected.getCause() instanceof ExternalRequestError);
        }
        assertFalse(store.containsCard(UserType.MERCHANT_USER));

        // A logged-in user's lasting token is used while the merchant's provider fails.
        OAuthAccessToken loggedIn = logIn(merchantToken);
        // The user token wins over the merchant one and needs no provider call while it lasts.
        assertEquals(loggedIn, tokens.getAccessToken().get());

        // A provider with no token to give fails the call the same way.
        store.deleteCard(UserType.PAYU_USER);
        ShopTokenProvider.failing = false;
        ShopTokenProvider.empty = true;
        try {
            tokens.getAccessToken();
            fail();
        } catch (PayuException expected) {
        }
        // A null from the provider is not stored either.
        assertFalse(store.containsCard(UserType.MERCHANT_USER));
    }
}
