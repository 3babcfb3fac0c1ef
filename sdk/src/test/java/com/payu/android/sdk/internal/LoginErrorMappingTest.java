/*
 * Starts a stub OAuth server on a free port with one merchant and one buyer account, gets a
 * merchant token with a client-credentials POST, then calls the password grant through a Retrofit
 * OAuthApi. ErrorMapper turns each refusal into an AuthError. The test changes the status on the
 * server's own account object between calls, so each account state's refusal is checked in turn,
 * and textOf gives the message key the login screen would use. The server is closed after each
 * test.
 */
package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.common.base.MoreObjects;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.shade.retrofit.RestAdapter;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.stubs.Account;
import com.payu.android.sdk.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The server's login refusals as the login screen words them: ErrorMapper reads the OAuth error
 * answer, ErrorMessageMapper gives the text's key (the default key for what it does not list).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorMappingTest {

    private StubServer server;
    private OAuthApi oauth;
    private String merchantToken;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl gives the address in use.
        server = new StubServer(0).start();
        server.addMerchant("shop", "secret", "145227");
        server.addAccount("buyer@shop.test", "secret-password");
        oauth = new RestAdapter.Builder().setEndpoint(server.baseUrl()).build().create(OAuthApi.class);
        // The merchant token is fetched over a raw connection, not through OAuthApi; setDoOutput
        // makes the request a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/pl/standard/oauth/authorize").openConnection();
        connection.setDoOutput(true);
        // The body stream is closed before the response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write("grant_type=client_credentials&client_id=shop&client_secret=secret".getBytes(StandardCharsets.UTF_8));
        }
        // Parses the response body as a TokenResponse and keeps only its access token.
        merchantToken = new com.payu.android.sdk.internal.util.Json().fromJson(
                com.google.common.io.CharStreams.toString(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)),
                TokenResponse.class).accessToken;
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Any accepted login fails the test; the null return is unreachable but lets the method
     * compile.
     */
    private AuthError refusal(String token, String password) {
        try {
            oauth.authorize("trusted_merchant_access_token_password", token, "buyer@shop.test", password);
            fail("the server accepted the login");
            return null;
        } catch (RetrofitError error) {
            // The RetrofitError carries the server's answer, which ErrorMapper reads.
            return ErrorMapper.toErrorCode(error);
        }
    }

    private static TranslationKey textOf(AuthError error) {
        // Gives the mapped key, or the default key when the error has no entry.
        return MoreObjects.firstNonNull(ErrorMessageMapper.errorKeys.get(error), ErrorMessageMapper.defaultErrorKey);
    }

    @Test
    public void serverRefusalsMapToTheirTexts() {
        // A wrong password maps to PASSWORD_INVALID, which has its own text.
        assertEquals(AuthError.PASSWORD_INVALID, refusal(merchantToken, "wrong"));
        assertEquals(TranslationKey.EMAIL_OR_PASSWORD_INVALID, textOf(AuthError.PASSWORD_INVALID));

        Account account = server.account("buyer@shop.test");
        // Changing the status on the server's account object takes effect at the next login.
        account.status = Account.Status.BLOCKED;
        assertEquals(AuthError.USER_BLOCKED, refusal(merchantToken, "secret-password"));
        assertEquals(TranslationKey.ACCOUNT_BLOCKED, textOf(AuthError.USER_BLOCKED));
        account.status = Account.Status.INACTIVE;
        assertEquals(AuthError.ACCOUNT_NOT_ACTIVE, refusal(merchantToken, "secret-password"));
        assertEquals(TranslationKey.ACCOUNT_INACTIVE, textOf(AuthError.ACCOUNT_NOT_ACTIVE));
        account.status = Account.Status.UNVERIFIED;
        // An unverified account maps to PASSWORD_RESET, whose text speaks of an unverified
        // account.
        assertEquals(AuthError.PASSWORD_RESET, refusal(merchantToken, "secret-password"));
        assertEquals(TranslationKey.ACCOUNT_UNVERIFIED, textOf(AuthError.PASSWORD_RESET));

        // A refused merchant token is the service's concern (the request rethrows it); its text is
        // the default one, as for an answer that names no known error.
        assertEquals(AuthError.INVALID_CLIENT, refusal("unknown-token", "secret-password"));
        assertEquals(TranslationKey.CONNECTION_ERROR_TRY_AGAIN_LATER, textOf(AuthError.INVALID_CLIENT));
        // UNKNOWN has no entry either, so it shares the default key with INVALID_CLIENT.
        assertEquals(TranslationKey.CONNECTION_ERROR_TRY_AGAIN_LATER, textOf(AuthError.UNKNOWN));
    }
}
