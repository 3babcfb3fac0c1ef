/*
 * Runs the SDK in the LOCAL environment, where each request goes through PaymentEntrypointService
 * and is answered by the SDK's in-process mocks. Login results are read back as sticky events, and
 * payment results are gathered by this object once it is registered on the bus, which only the
 * order test does. tearDown unregisters the object, deletes both tokens, removes the sticky login
 * events and clears the configuration, so each test starts with no tokens and no leftover results.
 * The tests cover the mocks' login refusals, the replacement of a merchant token the mocks reject,
 * and which result each payment method and total leads to.
 */
package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.google.common.collect.Lists;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.event.CvvAuthorizationEvent;
import com.payu.android.sdk.internal.event.LoginErrorResponseEvent;
import com.payu.android.sdk.internal.event.LoginSuccessResponseEvent;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.event.WebAuthorizationEvent;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.payment.method.strategy.PexStrongAuthorizationInApplication;
import com.payu.android.sdk.internal.rest.request.oauth.OAuthLoginRequest;
import com.payu.android.sdk.internal.rest.request.payment.PaymentRequest;
import com.payu.android.sdk.internal.util.EventBusInstanceProvider;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.configuration.Environment;
import com.payu.android.sdk.payment.configuration.MerchantConfigurationDataProvider;
import com.payu.android.sdk.payment.event.ErrorType;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;
import com.payu.android.sdk.payment.model.Currency;
import com.payu.android.sdk.payment.model.Order;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;

import com.payu.android.sdk.testing.StubShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The `local` environment: requests sent through PaymentEntrypointService answered by the SDK's
 * in-process mocks, configured without a token provider of the merchant's.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMocksTest {

    /**
     * The SDK's results are read from this bus, both as sticky login events and as events
     * delivered to the method below.
     */
    private final EventBus bus = new EventBusInstanceProvider().getInstance();
    private final List<Object> received = new ArrayList<>();
    /**
     * In-memory token storage; tearDown deletes both user types from it.
     */
    private final CardStore tokens = TokenStorageFactory.createInMemoryStorage();
    private Application app;

    /**
     * Public so that the bus can deliver to it; it keeps every event, and pay later picks out the
     * result.
     */
    public void onPaymentProcessEventMainThread(Object event) {
        received.add(event);
    }

    @Before
    public void setUp() {
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder()
                .withEnvironment(Environment.LOCAL).build());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        bus.unregister(this);
        tokens.deleteCard(UserType.MERCHANT_USER);
        tokens.deleteCard(UserType.PAYU_USER);
        // Both sticky results are removed even when logIn already took them, in case a test
        // stopped between sending and reading.
        bus.removeStickyEvent(LoginSuccessResponseEvent.class);
        bus.removeStickyEvent(LoginErrorResponseEvent.class);
        // A null configuration leaves nothing set for the next test.
        ConfigurationDataProviderHolder.setInstance(null);
    }

    /** Android's part: runs the services the SDK started, then delivers the main-thread events. */
    private void runStartedServices() {
        StubShop.runStartedServices(app);
    }

    /** Logs in as the login screen does; returns the error, or null when the login succeeded. */
    private AuthError logIn(String email, String password) {
        // The request carries the email and password as a StringPair, as the login screen sends
        // them.
        OAuthLoginRequest request = new OAuthLoginRequest();
        request.credentials = new StringPair(email, password);
        PaymentEntrypointService.send(app, request);
        runStartedServices();

        // Removing both sticky events leaves the bus empty for the next login.
        LoginSuccessResponseEvent success = bus.removeStickyEvent(LoginSuccessResponseEvent.class);
        LoginErrorResponseEvent error = bus.removeStickyEvent(LoginErrorResponseEvent.class);
        // The XOR holds only when exactly one of success and error came back.
        assertTrue(success == null ^ error == null);
        // The business error is cast to AuthError; null means that the login succeeded.
        return error == null ? null : (AuthError) error.getBusinessError();
    }

    @Test
    public void loginRules() {
        // A wrong password gives PASSWORD_INVALID; in the next lines the first word of the
        // address's local part picks the refusal, for example "inactive.blocked" gives
        // ACCOUNT_NOT_ACTIVE.
        assertEquals(AuthError.PASSWORD_INVALID, logIn("user@shop.pl", "secret"));
        assertEquals(AuthError.ACCOUNT_NOT_ACTIVE, logIn("inactive.blocked@shop.pl", "mobileTest"));
        assertEquals(AuthError.USER_BLOCKED, logIn("blocked.unverified@shop.pl", "mobileTest"));
        assertEquals(AuthError.PASSWORD_RESET, logIn("unverified@shop.pl", "mobileTest"));
        // None of the refused logins left a user token behind.
        assertFalse(tokens.findCard(UserType.PAYU_USER).isPresent());

        // The password in any case; the SDK keeps the user's token, issued for the mock's merchant
        // token that its mock token provider handed out.
        assertNull(logIn("user@shop.pl", "MOBILETEST"));
        // The merchant token is the one the mock token provider saved under
        // key_oauth_access_token.
        String merchantToken = tokens.findCard(UserType.MERCHANT_USER).get().accessToken;
        assertEquals(merchantToken, app.getSharedPreferences("mock_preferences", 0).getString("key_oauth_access_token", null));
        // The user token is a different value from the merchant token it was issued for.
        assertNotEquals(merchantToken, tokens.findCard(UserType.PAYU_USER).get().accessToken);
    }

    @Test
    public void merchantTokenTheMocksDoNotKnowIsReplacedOnce() {
        // A stored merchant token with zero times that the mocks do not know.
        tokens.saveCard(UserType.MERCHANT_USER, new OAuthAccessToken("issued-before-the-mocks-were-reset", 0L, 0L, null));

        // invalid_client comes back as a 401: the SDK drops the token and logs in again with a new one.
        assertNull(logIn("user@shop.pl", "mobileTest"));
        // The stale token was replaced by a new one, and the login still produced a user token.
        assertNotEquals("issued-before-the-mocks-were-reset", tokens.findCard(UserType.MERCHANT_USER).get().accessToken);
        assertTrue(tokens.findCard(UserType.PAYU_USER).isPresent());
    }

    /** Pays an order of the given total with the method the customer chose; returns what the SDK posted. */
    private Object pay(long total) {
        received.clear();
        PaymentEntrypointService.send(app, new PaymentRequest(new Order.Builder().withAmount(total)
                .withCurrency(Currency.PLN).withDescription("Coffee beans").build()));
        runStartedServices();
        for (Object event : received) {
            if (event instanceof PaymentSuccessEvent || event instanceof PaymentFailedEvent
                    || event instanceof CvvAuthorizationEvent || event instanceof WebAuthorizationEvent
                    || event instanceof PexStrongAuthorizationInApplication) {
                return event;
            }
        }
        throw new AssertionError(received.toString());
    }

    private Object pageOf(long total) {
        // A result that is not a WebAuthorizationEvent fails here with a ClassCastException.
        return ((WebAuthorizationEvent) pay(total)).getAuthorizationDetails().redirectUri.get();
    }

    @Test
    public void orderRulesByMethodAndTotal() {
        // Only this test registers, so only here are payment events collected.
        bus.register(this);
        SharedPreferences sdk = app.getSharedPreferences("payu_sdk_preferences", 0);
        SharedPreferences mocks = app.getSharedPreferences("mock_preferences", 0);
        // The merchant's one card, as the card form leaves it with the mocks; the SDK selects it.
        new CardStore2(mocks, new Json()).saveCards(Lists.newArrayList(new StoredCard(
                new SavedCard("card-1", "Work card", "411111******1111", null), StoredCard.CardLocation.MERCHANT)));

        // Totals pick the result: 9999 fails with GENERIC_ERROR, 10000 succeeds, 11000 asks for
        // the CVV, 12000 opens a web page and 13000 opens a CVV page.
        assertEquals(ErrorType.GENERIC_ERROR, ((PaymentFailedEvent) pay(9999)).getType());
        assertTrue(pay(10000) instanceof PaymentSuccessEvent);
        assertEquals("http://abc.pl?refReqId=123",
                ((CvvAuthorizationEvent) pay(11000)).getAuthorizationDetails().redirectUri.get());
        assertEquals("https://mock.example/index.html", pageOf(12000));
        assertEquals("https://mock.example/index_cvv.html", pageOf(13000));

        // A bank transfer the merchant's customer used before: the bank's page whatever the total.
        sdk.edit().putString("USED_PBL_LIST", "[\"m\"]").commit();
        new SelectedMethodStore(sdk, new OneTimeEventPoster(bus)).setSelectedMethod(TokenUtils.getCardToken("m"));
        // With the transfer selected, a total of 100 already leads to the bank's page.
        assertEquals("https://mock.example/index_pbl.html", pageOf(100));

        // A logged-in user's bank account, with the bank's app installed: 14000 goes on in the app,
        // 15000 on the bank's page; bank accounts know no lower limit.
        String appLink = "mtm://pl.mbank.PAY?ticket=TICKET_PLACEHOLDER";
        // Registering an activity that handles the app link makes the bank's app count as
        // installed.
        ResolveInfo bankApp = new ResolveInfo();
        bankApp.activityInfo = new ActivityInfo();
        bankApp.activityInfo.packageName = "pl.mbank";
        bankApp.activityInfo.name = "pl.mbank.Pay";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(BrowserIntentResolver.createViewIntent(appLink), bankApp);
        // A logged-in user is needed before the bank account can be paid with.
        assertNull(logIn("user@shop.pl", "mobileTest"));
        // The selected method is the merchant token of an active hashed card token.
        String account = new HashedCardToken(CardStatus.ACTIVE, "5678...1234", null).getMerchantToken();
        new SelectedMethodStore(sdk, new OneTimeEventPoster(bus)).setSelectedMethod(TokenUtils.getCardToken(account));
        assertEquals(appLink, ((PexStrongAuthorizationInApplication) pay(14000)).getUrl());
        assertEquals("https://mock.example/index_pex.html", pageOf(15000));
        // Below the app and page totals, the bank account payment simply succeeds.
        assertTrue(pay(5000) instanceof PaymentSuccessEvent);
    }
}
