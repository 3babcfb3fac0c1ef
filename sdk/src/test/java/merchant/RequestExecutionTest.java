/*
 * Sends SDK requests through PaymentEntrypointService to a local stub server and checks what
 * reaches a merchant listener on PaymentEventBus. Merchant tokens come from ShopTokenProvider,
 * which the SDK creates from its class and which the tests steer through static fields: how many
 * stale tokens to hand out before fetching one from the server, and a record of every token handed
 * out. The tests cover order details for a known and an unknown order, the single retry after an
 * unauthorized answer, and a network failure delivered once the merchant registers.
 * PaymentFlowTest and SelectedMethodQueryTest reuse the two nested classes.
 */
package merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.payu.android.sdk.androidpay.event.AndroidPayConfigurationRequestFailureEvent;
import com.payu.android.sdk.androidpay.event.AndroidPayConfigurationRequestSuccessEvent;
import com.payu.android.sdk.androidpay.request.AndroidPayConfigurationRequest;
import com.payu.android.sdk.internal.TokenStorageFactory;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.event.OpenPayuOrderErrorEvent;
import com.payu.android.sdk.internal.event.OpenPayuOrderSuccessEvent;
import com.payu.android.sdk.internal.rest.model.androidpay.Environment;
import com.payu.android.sdk.internal.rest.request.order.OrderDetailsRequest;
import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.configuration.MerchantConfigurationDataProvider;
import com.payu.android.sdk.payment.event.ErrorType;
import com.payu.android.sdk.payment.model.Currency;
import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.model.OpenPayuOrder;
import com.payu.android.sdk.payment.model.OpenPayuOrderStatus;
import com.payu.android.sdk.payment.model.RequestStatusCode;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.payment.service.TokenProviderService;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;
import com.payu.android.sdk.stubs.Order;
import com.payu.android.sdk.stubs.StubServer;

import com.payu.android.sdk.testing.StubShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests sent through PaymentEntrypointService against the stub server, as a merchant app (outside
 * the SDK's package) sees them on PaymentEventBus.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestExecutionTest {

    /** The merchant's token provider: asks its server (the stub) for a token, after any stale ones. */
    public static class ShopTokenProvider extends TokenProviderService {
        /**
         * Static because the SDK builds this class itself through its Context constructor; setUp
         * sets these fields before any request.
         */
        static String server;
        /**
         * How many calls still return a token the server does not know before a token is fetched.
         */
        static int staleTokens;
        /**
         * Every token returned, in order; tests count it to see how often the SDK asked for a
         * token.
         */
        static final List<String> handedOut = new ArrayList<>();

        public ShopTokenProvider(Context context) {
            super(context);
        }

        @Override
        public MerchantOAuthAccessToken provideAccessToken() throws ExternalRequestError {
            // Post-decrement: with staleTokens at 1 the first call sees 1, returns the stale token
            // and leaves 0, and the second sees 0 and fetches; with 2, the first two calls are
            // both stale.
            String token = staleTokens-- > 0 ? "token-the-server-forgot" : fetchToken();
            // Recorded for stale and fetched tokens alike.
            handedOut.add(token);
            return new MerchantOAuthAccessToken(token);
        }

        /**
         * POSTs the client credentials to the stub's OAuth address and returns the access_token
         * field of the JSON answer.
         */
        private static String fetchToken() throws ExternalRequestError {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/pl/standard/oauth/authorize").openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write("grant_type=client_credentials&client_id=shop&client_secret=secret".getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream()) {
                    return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                            .getAsJsonObject().get("access_token").getAsString();
                }
            } catch (IOException e) {
                // Any I/O failure, including a closed server, reaches the SDK as a network error.
                throw new ExternalRequestError(ExternalRequestError.ExternalErrorType.NETWORK_ERROR, e);
            }
        }
    }

    /**
     * Collects every event the bus delivers to it, in arrival order; tests read and clear received
     * directly.
     */
    public static class Listener {
        final List<Object> received = new ArrayList<>();

        /**
         * The bus calls this for each event delivered to a registered Listener, whatever its type.
         */
        public void onPaymentProcessEventMainThread(Object event) {
            received.add(event);
        }
    }

    private StubServer server;
    private Application app;
    private final PaymentEventBus bus = new PaymentEventBus();
    private final Listener merchant = new Listener();

    @Before
    public void setUp() throws IOException {
        server = new StubServer(0).start();
        // The same credentials fetchToken sends.
        server.addMerchant("shop", "secret", "145227");
        System.setProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY, server.baseUrl());
        ShopTokenProvider.server = server.baseUrl();
        ShopTokenProvider.staleTokens = 0;
        ShopTokenProvider.handedOut.clear();
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder()
                .withTokenProviderServiceClass(ShopTokenProvider.class).build());
        app = RuntimeEnvironment.getApplication();
        // Events earlier tests left queued for a merchant go to nobody here.
        Listener drain = new Listener();
        bus.register(drain);
        bus.unregister(drain);
    }

    @After
    public void tearDown() {
        // Unregistered here because each test registers merchant at a point of its own.
        bus.unregister(merchant);
        // Drops the token the SDK stored, so the next test's handedOut count starts from a fresh
        // fetch.
        TokenStorageFactory.createInMemoryStorage().deleteCard(UserType.MERCHANT_USER);
        ConfigurationDataProviderHolder.setInstance(null);
        System.clearProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY);
        server.close();
    }

    /** Android's part: runs the services the SDK started, then delivers the main-thread events. */
    private void runStartedServices() {
        StubShop.runStartedServices(app);
    }

    /**
     * Fails unless exactly one event arrived, then casts it; an event of another type ends in
     * ClassCastException.
     */
    private <T> T only(Class<T> type) {
        assertEquals(merchant.received.toString(), 1, merchant.received.size());
        return type.cast(merchant.received.get(0));
    }

    @Test
    public void orderDetailsOfAnOrderTheStubHoldsAndOfAnUnknownOne() {
        Order held = server.addOrder("145227", "ext-1", "Coffee beans", 1250, "PLN");
        // Registered before sending, so the event arrives directly.
        bus.register(merchant);

        PaymentEntrypointService.send(app, new OrderDetailsRequest(held.orderId));
        runStartedServices();

        OpenPayuOrder order = only(OpenPayuOrderSuccessEvent.class).getOpenPayuOrder();
        assertEquals(held.orderId, order.getOrderId());
        assertEquals("ext-1", order.getExtOrderId());
        assertEquals("Coffee beans", order.getDescription());
        assertEquals(1250, order.getTotalAmount());
        assertEquals(Currency.PLN, order.getCurrencyCode());
        assertEquals("145227", order.getMerchantPosId());
        assertEquals(OpenPayuOrderStatus.NEW, order.getStatus());
        assertNull(order.getNotifyUrl());
        // The stub answered the merchant's own token, sent as the bearer.
        assertEquals(1, ShopTokenProvider.handedOut.size());

        merchant.received.clear();
        // The token stored after the first request is reused, so handedOut stays at 1, and the
        // unknown id gives GENERAL_ERROR.
        PaymentEntrypointService.send(app, new OrderDetailsRequest("ORD-NOT-THERE"));
        runStartedServices();

        assertEquals(RequestStatusCode.GENERAL_ERROR, only(OpenPayuOrderErrorEvent.class).getRequestStatusCode());
        assertEquals(1, ShopTokenProvider.handedOut.size());
    }

    @Test
    public void unauthorizedRequestDropsTheMerchantTokenAndIsSentOnceMore() {
        // The first token is stale: that attempt is refused, the token is dropped, and the retry
        // uses a freshly fetched one, which the SDK then stores.
        ShopTokenProvider.staleTokens = 1;
        bus.register(merchant);

        PaymentEntrypointService.send(app, new AndroidPayConfigurationRequest());
        runStartedServices();

        assertEquals(2, ShopTokenProvider.handedOut.size());
        assertEquals(ShopTokenProvider.handedOut.get(1),
                TokenStorageFactory.createInMemoryStorage().findCard(UserType.MERCHANT_USER).get().accessToken);
        AndroidPayConfigurationRequestSuccessEvent success = only(AndroidPayConfigurationRequestSuccessEvent.class);
        assertEquals(Environment.TEST, success.getAndroidPayConfigurationParcelable().getEnv());
        assertNotNull(success.getAndroidPayConfigurationParcelable().getPublicKey());

        // Once more only: a second 401 reaches the merchant as the request's error.
        TokenStorageFactory.createInMemoryStorage().deleteCard(UserType.MERCHANT_USER);
        // Both tokens stale, so the one retry is refused as well.
        ShopTokenProvider.staleTokens = 2;
        ShopTokenProvider.handedOut.clear();
        merchant.received.clear();
        PaymentEntrypointService.send(app, new AndroidPayConfigurationRequest());
        runStartedServices();

        // Two tokens handed out means one per attempt, with no third try.
        assertEquals(2, ShopTokenProvider.handedOut.size());
        assertEquals(ErrorType.ACCESS_TOKEN_INVALID, only(AndroidPayConfigurationRequestFailureEvent.class).getType());
    }

    @Test
    public void failedRequestReachesTheMerchantAsAnErrorEventWhenItRegisters() {
        // The first request runs with no merchant registered and leaves a stored token.
        PaymentEntrypointService.send(app, new AndroidPayConfigurationRequest());
        runStartedServices();
        // With the server closed, the next request fails at the network.
        server.close();

        // The server is gone: the merchant, not listening yet, gets the failure when it registers.
        PaymentEntrypointService.send(app, new AndroidPayConfigurationRequest());
        runStartedServices();
        bus.register(merchant);
        // Idling the main looper delivers the held failure to the newly registered merchant.
        shadowOf(Looper.getMainLooper()).idle();

        AndroidPayConfigurationRequestFailureEvent failure = only(AndroidPayConfigurationRequestFailureEvent.class);
        assertEquals(ErrorType.NETWORK_ERROR, failure.getType());
        // The token stored by the first request was reused; no second token was asked for.
        assertEquals(1, ShopTokenProvider.handedOut.size());
    }
}
