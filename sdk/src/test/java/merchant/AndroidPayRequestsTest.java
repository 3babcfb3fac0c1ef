/*
 * Drives Android Pay configuration and payment requests through PaymentEntrypointService against a
 * local stub server, and checks the events a merchant listener receives. setUp points the SDK's
 * REST endpoint and the static ShopTokenProvider at the stub server. It installs a configuration
 * that uses that provider, and empties events left queued on the bus before registering the
 * merchant listener; tearDown undoes this global state. Each test sends a request, runs the
 * started services, then reads the single resulting event with only.
 */
package merchant;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.payu.android.sdk.androidpay.event.AndroidPayConfigurationRequestSuccessEvent;
import com.payu.android.sdk.androidpay.event.AndroidPayPaymentFailureEvent;
import com.payu.android.sdk.androidpay.event.AndroidPayPaymentSuccessEvent;
import com.payu.android.sdk.androidpay.model.AndroidPayConfigurationParcelable;
import com.payu.android.sdk.androidpay.model.AndroidPayPaymentParcelable;
import com.payu.android.sdk.androidpay.model.AndroidPayTokenParcelable;
import com.payu.android.sdk.androidpay.request.AndroidPayConfigurationRequest;
import com.payu.android.sdk.androidpay.request.AndroidPayPaymentRequest;
import com.payu.android.sdk.internal.TokenStorageFactory;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.rest.model.androidpay.Environment;
import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.configuration.MerchantConfigurationDataProvider;
import com.payu.android.sdk.payment.event.ErrorType;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.stubs.Order;
import com.payu.android.sdk.stubs.StubServer;

import merchant.RequestExecutionTest.Listener;
import merchant.RequestExecutionTest.ShopTokenProvider;

import com.payu.android.sdk.testing.StubShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The Android Pay requests a merchant app sends through PaymentEntrypointService, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPayRequestsTest {

    private StubServer server;
    private Application app;
    /**
     * One bus instance serves both register and unregister; the tests inspect the merchant
     * listener's received list.
     */
    private final PaymentEventBus bus = new PaymentEventBus();
    private final Listener merchant = new Listener();

    @Before
    public void setUp() throws IOException {
        server = new StubServer(0).start();
        // Registers merchant 145227, the same id the payment test passes to addOrder.
        server.addMerchant("shop", "secret", "145227");
        System.setProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY, server.baseUrl());
        // ShopTokenProvider keeps these settings in static fields, so they are reset for each
        // test; otherwise handedOut.get(0) in the configuration test could be a token from an
        // earlier test.
        ShopTokenProvider.server = server.baseUrl();
        ShopTokenProvider.staleTokens = 0;
        ShopTokenProvider.handedOut.clear();
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder()
                .withTokenProviderServiceClass(ShopTokenProvider.class).build());
        app = RuntimeEnvironment.getApplication();
        // Registering and at once unregistering a throwaway listener takes delivery of events
        // still queued from earlier tests, as MerchantEventsTest shows happens on register, so
        // merchant sees only this test's events.
        Listener drain = new Listener();
        bus.register(drain);
        bus.unregister(drain);
        bus.register(merchant);
    }

    @After
    public void tearDown() {
        bus.unregister(merchant);
        // Clears the merchant user's card, the global configuration and the endpoint property set
        // in setUp, since these outlive the test instance.
        TokenStorageFactory.createInMemoryStorage().deleteCard(UserType.MERCHANT_USER);
        ConfigurationDataProviderHolder.setInstance(null);
        System.clearProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY);
        server.close();
    }

    private void runStartedServices() {
        StubShop.runStartedServices(app);
    }

    private <T> T only(Class<T> type) {
        // Fails unless exactly one event arrived, with the received list as the message; the cast
        // then throws ClassCastException if that event has another type.
        assertEquals(merchant.received.toString(), 1, merchant.received.size());
        return type.cast(merchant.received.get(0));
    }

    @Test
    public void configurationCarriesThePublicKeyAndEnvironmentTheServerGives() throws IOException {
        PaymentEntrypointService.send(app, new AndroidPayConfigurationRequest());
        // The events are read only after the services the send started have run.
        runStartedServices();

        AndroidPayConfigurationParcelable configuration =
                only(AndroidPayConfigurationRequestSuccessEvent.class).getAndroidPayConfigurationParcelable();
        // Fetches the configuration from the stub server directly, authorized with the first token
        // ShopTokenProvider handed out, so the expected values come from the same source the SDK
        // read.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl()
                + "/api/internal/android-pay/configuration").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + ShopTokenProvider.handedOut.get(0));
        try (InputStream in = connection.getInputStream()) {
            JsonObject given = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(given.get("publicKey").getAsString(), configuration.getPublicKey());
            // Environment.valueOf throws IllegalArgumentException if the server's env string names
            // no constant.
            assertEquals(Environment.valueOf(given.get("env").getAsString()), configuration.getEnv());
        }
    }

    @Test
    public void paymentPaysTheOrderAndReportsTheServerRefusingItAgain() {
        Order order = server.addOrder("145227", "ext-1", "Coffee beans", 1250, "PLN");
        // The same payment object is sent twice below, so both requests name the same order.
        AndroidPayPaymentParcelable payment = new AndroidPayPaymentParcelable(
                new AndroidPayTokenParcelable("BDeHwq1+ephemeral=", "c2VhbGVkIHRva2Vu", "dGFn"), order.orderId);

        PaymentEntrypointService.send(app, new AndroidPayPaymentRequest(payment));
        runStartedServices();

        only(AndroidPayPaymentSuccessEvent.class);
        // The stub order records its own status and pay method type, so the success event is
        // checked against what the server actually did.
        assertEquals(Order.Status.COMPLETED, order.status);
        assertEquals("ANDROID_PAY", order.payMethodType);

        // The order is paid: the server refuses the same payment, and the merchant hears of it.
        merchant.received.clear();
        PaymentEntrypointService.send(app, new AndroidPayPaymentRequest(payment));
        runStartedServices();

        assertEquals(ErrorType.GENERIC_ERROR, only(AndroidPayPaymentFailureEvent.class).getType());
    }
}
