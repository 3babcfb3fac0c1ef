package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.event.LoginErrorResponseEvent;
import com.payu.android.sdk.internal.event.LoginSuccessResponseEvent;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.environment.LocalRestEnvironment;
import com.payu.android.sdk.internal.rest.request.oauth.OAuthLoginRequest;
import com.payu.android.sdk.internal.util.EventBusInstanceProvider;
import com.payu.android.sdk.payment.configuration.Environment;
import com.payu.android.sdk.payment.configuration.MerchantConfigurationDataProvider;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.shade.retrofit.RetrofitError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The `local` environment: requests sent through PaymentEntrypointService answered by the SDK's
 * in-process mocks, configured without a token provider of the merchant's.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMocksTest {

    private final EventBus bus = new EventBusInstanceProvider().getInstance();
    private final CardStore tokens = TokenStorageFactory.createInMemoryStorage();
    private Application app;

    @Before
    public void setUp() {
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder()
                .withEnvironment(Environment.LOCAL).build());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        tokens.deleteCard(UserType.MERCHANT_USER);
        tokens.deleteCard(UserType.PAYU_USER);
        bus.removeStickyEvent(LoginSuccessResponseEvent.class);
        bus.removeStickyEvent(LoginErrorResponseEvent.class);
        ConfigurationDataProviderHolder.setInstance(null);
    }

    /** Android's part: runs the services the SDK started, then delivers the main-thread events. */
    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<PaymentEntrypointService> service =
                    Robolectric.buildService(PaymentEntrypointService.class, intent).create().startCommand(0, 1);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().startsWith("IntentService[") && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            service.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as the login screen does; returns the error, or null when the login succeeded. */
    private AuthError logIn(String email, String password) {
        OAuthLoginRequest request = new OAuthLoginRequest();
        request.credentials = new StringPair(email, password);
        PaymentEntrypointService.send(app, request);
        runStartedServices();

        LoginSuccessResponseEvent success = bus.removeStickyEvent(LoginSuccessResponseEvent.class);
        LoginErrorResponseEvent error = bus.removeStickyEvent(LoginErrorResponseEvent.class);
        assertTrue(success == null ^ error == null);
        return error == null ? null : (AuthError) error.getBusinessError();
    }

    @Test
    public void loginRules() {
        assertEquals(AuthError.PASSWORD_INVALID, logIn("user@shop.pl", "secret"));
        assertEquals(AuthError.ACCOUNT_NOT_ACTIVE, logIn("inactive.blocked@shop.pl", "mobileTest"));
        assertEquals(AuthError.USER_BLOCKED, logIn("blocked.unverified@shop.pl", "mobileTest"));
        assertEquals(AuthError.PASSWORD_RESET, logIn("unverified@shop.pl", "mobileTest"));
        assertFalse(tokens.findCard(UserType.PAYU_USER).isPresent());

        // The password in any case; the SDK keeps the user's token, issued for the mock's merchant
        // token that its mock token provider handed out.
        assertNull(logIn("user@shop.pl", "MOBILETEST"));
        String merchantToken = tokens.findCard(UserType.MERCHANT_USER).get().accessToken;
        assertEquals(merchantToken, app.getSharedPreferences("mock_preferences", 0).getString("key_oauth_access_token", null));
        assertNotEquals(merchantToken, tokens.findCard(UserType.PAYU_USER).get().accessToken);
    }

    @Test
    public void merchantTokenTheMocksDoNotKnowIsReplacedOnce() {
        tokens.saveCard(UserType.MERCHANT_USER, new OAuthAccessToken("issued-before-the-mocks-were-reset", 0L, 0L, null));

        // invalid_client comes back as a 401: the SDK drops the token and logs in again with a new one.
        assertNull(logIn("user@shop.pl", "mobileTest"));
        assertNotEquals("issued-before-the-mocks-were-reset", tokens.findCard(UserType.MERCHANT_USER).get().accessToken);
        assertTrue(tokens.findCard(UserType.PAYU_USER).isPresent());
    }

    /** Creates an order of the given total with the given method, through the mock adapter. */
    private static PaymentResponse order(OrderManagementApi orders, OrderDetails.PayMethodType type, long total) {
        OrderDetails details = new OrderDetails("PLN", null, "Coffee", "ext-1", total, "https://shop.example/done");
        details.payMethods = new OrderDetails.PayMethods(new OrderDetails.PayMethod(type, "token"));
        return orders.createOrder(details);
    }

    @Test
    public void orderRules() {
        // The order API as PaymentEntrypointService answers it in local: the mock behind retrofit-mock.
        OrderManagementApi orders = ServiceConfig.createRetryPolicy(new RestClientFactory(app).createClient(new LocalRestEnvironment()))
                .create(OrderManagementApi.class, new TokenController(new TokenResolverRegistry(
                        new MockResponseProvider(new Unused()), new PexResponder(), new PayByLinkResponder())));

        try {
            order(orders, OrderDetails.PayMethodType.CARD_TOKEN, 9999);
            fail();
        } catch (RetrofitError e) {
            assertEquals(400, e.getResponse().getStatus());
        }
        assertEquals(PaymentResponse.AuthorizationType.NOT_REQUIRED, order(orders, OrderDetails.PayMethodType.CARD_TOKEN, 10000).authorization);
        PaymentResponse cvv = order(orders, OrderDetails.PayMethodType.CARD_TOKEN, 11000);
        assertEquals(PaymentResponse.AuthorizationType.CVV, cvv.authorization);
        assertEquals("http://abc.pl?refReqId=123", cvv.redirectUri);
        PaymentResponse threeDs = order(orders, OrderDetails.PayMethodType.CARD_TOKEN, 12000);
        assertEquals(PaymentResponse.AuthorizationType._3DS, threeDs.authorization);
        assertEquals("https://mock.example/index.html", threeDs.redirectUri);
        assertEquals("https://mock.example/index_cvv.html", order(orders, OrderDetails.PayMethodType.CARD_TOKEN, 13000).redirectUri);

        PaymentResponse pexInApp = order(orders, OrderDetails.PayMethodType.BANK_TOKEN, 14000);
        assertEquals(PaymentResponse.AuthorizationType.PEX_STRONG, pexInApp.authorization);
        assertTrue(pexInApp.redirectMobileUri.startsWith("mtm://"));
        PaymentResponse pex = order(orders, OrderDetails.PayMethodType.BANK_TOKEN, 15000);
        assertEquals(PaymentResponse.AuthorizationType.PEX_STRONG, pex.authorization);
        assertNull(pex.redirectMobileUri);
        assertEquals(PaymentResponse.AuthorizationType.NOT_REQUIRED, order(orders, OrderDetails.PayMethodType.BANK_TOKEN, 12000).authorization);

        PaymentResponse payByLink = order(orders, OrderDetails.PayMethodType.PBL, 100);
        assertEquals(PaymentResponse.AuthorizationType.PAY_BY_LINK, payByLink.authorization);
        assertEquals("https://mock.example/index_pbl.html", payByLink.redirectUri);
    }
}
