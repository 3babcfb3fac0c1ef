/*
 * Sets up a merchant app against a StubServer and runs what Android would run for the SDK's
 * background service. The constructor starts the stub, adds merchant "shop", fetches its wallet,
 * points the REST endpoint and the nested token provider at the stub, and installs a configuration
 * naming that provider. close undoes each of these steps. runStartedServices is static, so tests
 * that build their own stub can drain service starts the same way.
 */
package com.payu.android.sdk.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.payu.android.sdk.internal.TokenStorageFactory;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.payment.configuration.MerchantConfigurationDataProvider;
import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.payment.service.TokenProviderService;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;
import com.payu.android.sdk.stubs.StubServer;
import com.payu.android.sdk.stubs.Wallet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A merchant app set up against the stub server: merchant "shop" (POS 145227), its wallet for the
 * customer, the SDK configured with its token provider; and Android's part of running the SDK's
 * service.
 */
public final class StubShop implements Closeable {

    /** Asks the stub for a merchant token, as the merchant's own server would give it. */
    public static class ShopTokenProvider extends TokenProviderService {
        /**
         * Static because the configuration takes only the provider's class; the constructor sets
         * it.
         */
        static String server;

        public ShopTokenProvider(Context context) {
            super(context);
        }

        /**
         * POSTs client credentials as a form body to the stub's authorize path and returns
         * access_token from the JSON reply; any IOException becomes a NETWORK_ERROR.
         */
        @Override
        public MerchantOAuthAccessToken provideAccessToken() throws ExternalRequestError {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/pl/standard/oauth/authorize").openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write("grant_type=client_credentials&client_id=shop&client_secret=secret".getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream()) {
                    return new MerchantOAuthAccessToken(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                            .getAsJsonObject().get("access_token").getAsString());
                }
            } catch (IOException e) {
                throw new ExternalRequestError(ExternalRequestError.ExternalErrorType.NETWORK_ERROR, e);
            }
        }
    }

    public final StubServer server;
    public final Wallet wallet;
    public final Application app = RuntimeEnvironment.getApplication();

    public StubShop() throws IOException {
        server = new StubServer(0).start();
        server.addMerchant("shop", "secret", "145227");
        // Looked up only after the merchant with the same POS id has been added.
        wallet = server.merchantWallet("145227", null);
        System.setProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY, server.baseUrl());
        ShopTokenProvider.server = server.baseUrl();
        // Only the provider class is set here; no environment is chosen.
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder()
                .withTokenProviderServiceClass(ShopTokenProvider.class).build());
    }

    /** Runs the requests the SDK handed its service, then delivers the main-thread events; returns how many ran. */
    public static int runStartedServices(Application app) {
        int sent = 0;
        Intent intent;
        // Pops one recorded service start per pass until none is left, counting each one as a
        // request.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            sent++;
            ServiceController<PaymentEntrypointService> service =
                    Robolectric.buildService(PaymentEntrypointService.class, intent).create().startCommand(0, 1);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Android names an IntentService worker thread "IntentService[...]", so idling
                // each such live looper runs its queued work; threads that have already ended are
                // skipped.
                if (looper.getThread().getName().startsWith("IntentService[") && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            // Destroying the service ends its worker, and the next intent gets a new service
            // instance.
            service.destroy();
        }
        // Main-thread deliveries posted by the work wait until here, after every queued start has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        return sent;
    }

    /** Runs the requests the SDK handed its service, then delivers the main-thread events. */
    public void runStartedServices() {
        runStartedServices(app);
    }

    @Override
    public void close() {
        // Removes both users' tokens from the shared in-memory storage so the next test inherits
        // none.
        TokenStorageFactory.createInMemoryStorage().deleteCard(UserType.MERCHANT_USER);
        TokenStorageFactory.createInMemoryStorage().deleteCard(UserType.PAYU_USER);
        ConfigurationDataProviderHolder.setInstance(null);
        System.clearProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY);
        server.close();
    }
}
