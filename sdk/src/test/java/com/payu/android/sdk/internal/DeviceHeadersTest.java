/*
 * Builds the header collector with the nine device headers and runs it as a Retrofit
 * RequestInterceptor against a facade that records each header as "name: value" in call order. The
 * first test checks all nine headers for a normal-size screen. The second plants a malformed
 * install id in the preferences and checks that it is replaced, that a later collector reuses the
 * stored id, and that an extra-large screen is reported as a tablet. Both tests share the
 * application's preferences file, which the install id storage reads and writes.
 */
package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import com.payu.android.sdk.shade.retrofit.RequestInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The device headers an authorized request gets, collected as PaymentEntrypointService does. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHeadersTest {

    /** The nine headers in PaymentEntrypointService's order. */
    private static HeaderCollector collector(Context context, Configuration configuration) {
        // The tests later read the stored install id straight from this file under
        // EXTRA_INSTALLATION_HASH.
        SharedPreferences preferences = context.getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE);
        HeaderCollector collector = new HeaderCollector();
        // The install id header reads and writes its id through storage over these preferences.
        collector.addHeader(new InstallIdHeader(new InstallationHashStorage(preferences)));
        // The device header gets the configuration passed in rather than the app's own, so each
        // test can pick a screen size.
        collector.addHeader(new DeviceHeader(new ConfigurationHolder(configuration)));
        collector.addHeader(new AppVersionHeader());
        collector.addHeader(new OsNameHeader());
        collector.addHeader(new OsVersionHeader());
        collector.addHeader(new RootStatusHeader(new RootDetector()));
        collector.addHeader(new MerchantAppNameHeader(context));
        collector.addHeader(new MerchantAppVersionHeader(context));
        collector.addHeader(new AppNameHeader());
        return collector;
    }

    /**
     * Records only addHeader calls and ignores the path and query methods, keeping the order in
     * which the interceptor adds headers.
     */
    private static List<String> headersOf(RequestInterceptor interceptor) {
        final List<String> headers = new ArrayList<>();
        interceptor.intercept(new RequestInterceptor.RequestFacade() {
            @Override public void addHeader(String name, String value) { headers.add(name + ": " + value); }
            @Override public void addPathParam(String name, String value) { }
            @Override public void addEncodedPathParam(String name, String value) { }
            @Override public void addQueryParam(String name, String value) { }
            @Override public void addEncodedQueryParam(String name, String value) { }
        });
        return headers;
    }

    @Test
    public void requestGetsTheNineDeviceHeadersInOrder() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The app's configuration is copied, so setting screenLayout does not change the shared
        // one.
        Configuration phone = new Configuration(context.getResources().getConfiguration());
        phone.screenLayout = Configuration.SCREENLAYOUT_SIZE_NORMAL;

        List<String> headers = headersOf(collector(context, phone));

        String installId = context.getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE)
                .getString("EXTRA_INSTALLATION_HASH", null);
        // UUID.fromString throws on a null or malformed value, so this line alone fails the test
        // if no proper UUID was stored.
        UUID.fromString(installId);
        // The merchant version header is expected as versionName followed by versionCode in
        // parentheses.
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // The expected order is the order of the addHeader calls in collector.
        assertEquals(java.util.Arrays.asList(
                "X-Install-Id: " + installId,
                "X-Device: phone",
                "X-App-Ver: 1.8.3",
                "X-OS: Android",
                "X-OS-Ver: " + Build.VERSION.RELEASE,
                "X-Root: false",
                "X-Merchant-App-Name: " + context.getPackageName(),
                "X-Merchant-App-Ver: " + version + " (" + context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode + ")",
                "X-App-Name: SDK"), headers);
    }

    @Test
    public void installIdIsRemadeOnlyWhenUnusableAndTabletsAreTold() {
        Application context = RuntimeEnvironment.getApplication();
        Configuration tablet = new Configuration(context.getResources().getConfiguration());
        tablet.screenLayout = Configuration.SCREENLAYOUT_SIZE_XLARGE;

        // A malformed stored id counts as none: a new one is made and stored.
        context.getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE).edit()
                .putString("EXTRA_INSTALLATION_HASH", "not-a-uuid").commit();
        // Storing with commit makes the bad value readable before the first collector runs.
        List<String> first = headersOf(collector(context, tablet));
        // A new service instance reads the stored id instead of making another one.
        List<String> second = headersOf(collector(context, tablet));

        String stored = context.getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE)
                .getString("EXTRA_INSTALLATION_HASH", null);
        // The stored value parses as a UUID, so "not-a-uuid" was overwritten, and the header
        // carries that new value.
        assertEquals("X-Install-Id: " + UUID.fromString(stored), first.get(0));
        // Equal ids from two separate collectors show that the second one read the stored id.
        assertEquals(first.get(0), second.get(0));
        // SCREENLAYOUT_SIZE_XLARGE is reported as tablet, while SIZE_NORMAL gave phone above.
        assertEquals("X-Device: tablet", first.get(1));
    }
}
