/*
 * Verifies how the SDK configuration is read and resolved. It comes either from a builder-made
 * provider installed in ConfigurationDataProviderHolder, or from a provider the holder builds out
 * of a host context's string resources. resolve passes the configured environment through
 * RestEnvironmentResolver, using a class-path scanner for the app. A system property can point the
 * network environments at a single endpoint. tearDown clears both the holder and the property,
 * because both are process-wide and would otherwise leak into later tests.
 */
package com.payu.android.sdk.internal.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.payu.android.sdk.internal.rest.environment.AllegroRedRestEnvironment;
import com.payu.android.sdk.internal.rest.environment.LocalRestEnvironment;
import com.payu.android.sdk.internal.rest.environment.ProductionRestEnvironment;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;
import com.payu.android.sdk.payment.configuration.Environment;
import com.payu.android.sdk.payment.configuration.IllegalConfigurationException;
import com.payu.android.sdk.payment.configuration.Locale;
import com.payu.android.sdk.payment.configuration.MerchantConfigurationDataProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK configuration as the host sets it (builder or string resources), read back through
 * ConfigurationDataProviderHolder and resolved to an environment as the screens and the service do.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    /**
     * Base of made-up resource IDs. The nth name in the map gets FIRST_ID plus n, so getString can
     * map an ID back to its name.
     */
    private static final int FIRST_ID = 0x7f990000;

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ConfigurationDataProviderHolder.setInstance(null);
        System.clearProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY);
    }

    /**
     * Uses the same holder call as the screens and the service. When no instance is set, the given
     * context decides which resources are read.
     */
    private RestEnvironment resolve(Context context) {
        return new RestEnvironmentResolver(new EnvironmentClassPathScanner(context.getApplicationInfo()))
                .get(ConfigurationDataProviderHolder.getInstance(context).getEnvironment());
    }

    @Test
    public void builderConfigurationPicksEnvironmentAndLocale() {
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder()
                .withEnvironment(Environment.LOCAL).withLocale(Locale.EN).build());

        assertTrue(resolve(app) instanceof LocalRestEnvironment);
        assertEquals(Locale.EN, ConfigurationDataProviderHolder.getInstance(app).getLocale());

        // Nothing set: production and the device language.
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder().build());
        assertTrue(resolve(app) instanceof ProductionRestEnvironment);
        assertEquals(Locale.AUTO, ConfigurationDataProviderHolder.getInstance(app).getLocale());
    }

    @Test
    public void resourceConfigurationPicksEnvironmentLocaleAndTokenProvider() {
        Map<String, String> strings = new HashMap<String, String>();
        strings.put("payment_sdk_environment", "allegroRed");
        strings.put("payment_sdk_locale", "en");
        // Names a class that exists but is not a TokenProviderService. Environment and locale
        // still resolve; only the provider lookup fails, with a message naming the class.
        strings.put("payment_sdk_token_provider", "java.lang.String");
        Context host = hostWithStrings(strings);

        assertTrue(resolve(host) instanceof AllegroRedRestEnvironment);
        ConfigurationDataProvider configuration = ConfigurationDataProviderHolder.getInstance(host);
        assertEquals(Locale.EN, configuration.getLocale());
        assertConfigurationError(configuration, "java.lang.String should extend TokenProviderService");
    }

    @Test
    public void missingResourcesMeanProductionAndDeviceLanguageButNoTokenProvider() {
        // With no resources, environment and locale have defaults, but the token provider has
        // none, so asking for it throws.
        assertTrue(resolve(app) instanceof ProductionRestEnvironment);
        ConfigurationDataProvider configuration = ConfigurationDataProviderHolder.getInstance(app);
        assertEquals(Locale.AUTO, configuration.getLocale());
        assertConfigurationError(configuration, "String resource payment_sdk_token_provider must name the app's TokenProviderService class");
    }

    @Test
    public void unknownSettingsAreConfigurationErrors() {
        Map<String, String> strings = new HashMap<String, String>();
        strings.put("payment_sdk_environment", "staging");
        strings.put("payment_sdk_locale", "xx");
        strings.put("payment_sdk_token_provider", "com.example.NoSuchProvider");
        Context host = hostWithStrings(strings);
        // Building the provider does not throw. Each bad value fails only when its own getter or
        // the resolver is called, with a message naming that value.
        ConfigurationDataProvider configuration = ConfigurationDataProviderHolder.getInstance(host);

        try {
            resolve(host);
            fail();
        } catch (IllegalConfigurationException e) {
            assertEquals("Unknown environment: staging", e.getMessage());
        }
        try {
            configuration.getLocale();
            fail();
        } catch (IllegalConfigurationException e) {
            assertEquals("Unknown locale in payment_sdk_locale: xx", e.getMessage());
        }
        assertConfigurationError(configuration, "Class not found: com.example.NoSuchProvider");
    }

    @Test
    public void endpointSettingPointsNetworkEnvironmentsAtIt() {
        // With the property set, production sends every endpoint to that address and turns off
        // pinning and its certificate list.
        System.setProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY, "http://127.0.0.1:8089");

        RestEnvironment production = resolve(app);
        assertEquals("production", production.getStringRepresentation());
        assertEquals("http://127.0.0.1:8089", production.getBpEndpointUrl());
        assertEquals("http://127.0.0.1:8089", production.getCpmEndpointUrl());
        assertEquals("http://127.0.0.1:8089", production.getAndroidPayEndpointUrl());
        assertEquals("http://127.0.0.1:8089", production.getStaticContentUrl());
        assertFalse(production.isPinningEnabled());
        assertFalse(production.getAllowedCertificates().isPresent());

        // The in-process mocks stay as they are; only the images come from the address.
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder()
                .withEnvironment(Environment.LOCAL).build());
        // The local environment keeps its mocked network and mock endpoint; only the static
        // content URL follows the property.
        RestEnvironment local = resolve(app);
        assertTrue(local.isMockingNetwork());
        assertEquals("http://mock.example", local.getBpEndpointUrl());
        assertEquals("http://127.0.0.1:8089", local.getStaticContentUrl());
    }

    /**
     * Expects getTokenProviderClass to throw IllegalConfigurationException with exactly this
     * message. fail throws an AssertionError, which the catch does not intercept, so a call that
     * returns normally fails the test.
     */
    private static void assertConfigurationError(ConfigurationDataProvider configuration, String message) {
        try {
            configuration.getTokenProviderClass();
            fail();
        } catch (IllegalConfigurationException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /** The host app: its application context serves the given string resources. */
    private Context hostWithStrings(final Map<String, String> strings) {
        // Fixes the order of the names, so each name keeps a stable index. For example, with three
        // names the second maps to FIRST_ID + 1 and back.
        final List<String> names = new ArrayList<String>(strings.keySet());
        final Resources appResources = app.getResources();
        final Resources resources = new Resources(appResources.getAssets(), appResources.getDisplayMetrics(),
                appResources.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                // Only string lookups in the app's own package match. Anything else returns 0,
                // which Resources uses for a name that is not found.
                boolean found = names.contains(name) && "string".equals(defType)
                        && app.getPackageName().equals(defPackage);
                return found ? FIRST_ID + names.indexOf(name) : 0;
            }

            @Override
            public String getString(int id) {
                // The inverse of getIdentifier; only IDs that getIdentifier handed out resolve.
                return strings.get(names.get(id - FIRST_ID));
            }
        };
        // Two wrappers: the outer one returns this inner one from getApplicationContext, and the
        // inner one serves the fake Resources. Code that reads strings through the application
        // context therefore sees the map, while every other call reaches the real app.
        final Context hostApp = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return hostApp;
            }
        };
    }
}
