/*
 * Builds Retrofit RestAdapters for the environment's endpoints over an OkHttp client whose SSL
 * setup is pinned to the environment's hosts and certificates. createBuilder holds the common
 * setup (client, key store, certificates and log level), and the createClient variants add the
 * endpoint and, optionally, a request interceptor. createStaticClient instead uses an empty pin
 * configuration and the static content URL.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.google.common.annotations.VisibleForTesting;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.shade.retrofit.Endpoint;
import com.payu.android.sdk.shade.retrofit.Endpoints;
import com.payu.android.sdk.shade.retrofit.RequestInterceptor;
import com.payu.android.sdk.shade.retrofit.RestAdapter;

import java.util.Collections;

import javax.net.ssl.X509TrustManager;

/**
 * Factory class for creating {@link RestAdapter} instances.
 */
public class RestClientFactory {

    private static final String TAG = RestClientFactory.class.getSimpleName();
    private Context context;

    private HttpClientFactory httpClientFactory;

    public RestClientFactory(Context context) {
        this(context, new RestClientFactoryHelper());
    }

    @VisibleForTesting
    private RestClientFactory(Context context, RestClientFactoryHelper factoryHelper) {
        this.context = context;
        // Connect and read timeouts are both fixed at 20000 ms for every client this factory
        // builds.
        httpClientFactory = new OkHttpClientFactory(20000, 20000);
    }

    /**
     * Works like the one-argument variant but also attaches headerSource to every request.
     */
    public final RestAdapter createClient(RestEnvironment environment, RequestInterceptor headerSource) {
        return createBuilder(environment)
                .setRequestInterceptor(headerSource)
                .setEndpoint(endpointFor(environment.getBpEndpointUrl()))
                .build();
    }

    public final RestAdapter createClient(RestEnvironment environment) {
        return createBuilder(environment)
                .setEndpoint(endpointFor(environment.getBpEndpointUrl()))
                .build();
    }

    public final RestAdapter createStaticClient(RestEnvironment environment) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        PinnedSslFactory.Builder sslFactoryBuilder = new PinnedSslFactory.Builder(defaultTrustManager());
        // Clearing both lists leaves the static client without any pinned host or certificate.
        sslFactoryBuilder.certificates.clear();
        sslFactoryBuilder.hosts.clear();
        builder = builder
                .setClient(httpClientFactory.create(sslFactoryBuilder.build()))
                .setLogLevel(environment.getLogLevel());
        String staticContentUrl = environment.getStaticContentUrl();
        // A null, empty or whitespace-only URL falls through to the NullPointerException below; "
        // " trims to length zero.
        if (staticContentUrl != null && staticContentUrl.trim().length() != 0) {
            builder.setEndpoint(Endpoints.newFixedEndpoint(staticContentUrl));
            return builder.build();
        }
        throw new NullPointerException("Endpoint may not be blank.");
    }

    public final RestAdapter.Builder createBuilder(RestEnvironment environment) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        // The three endpoint URLs are registered as pinned hosts before the key store and
        // certificates are set.
        PinnedSslFactory.Builder sslFactoryBuilder = new PinnedSslFactory.Builder(defaultTrustManager())
                .addHost(environment.getBpEndpointUrl())
                .addHost(environment.getCpmEndpointUrl())
                .addHost(environment.getAndroidPayEndpointUrl());
        sslFactoryBuilder.keyStore = environment.getClientKeyStore(context);
        sslFactoryBuilder.keyStorePassword = environment.getClientKeyStorePassword();
        // An absent certificate list becomes an empty list, so build always receives a non-null
        // list.
        sslFactoryBuilder.certificates = environment.getAllowedCertificates().or(Collections.<PinnedCertificate>emptyList());
        return builder
                .setClient(httpClientFactory.create(sslFactoryBuilder.build()))
                .setLogLevel(environment.getLogLevel());
    }

    private static X509TrustManager defaultTrustManager() {
        new TrustManagers();
        // Returns null when no trust manager is found, and the builder receives that null as is.
        return TrustManagers.findTrustManager().orNull();
    }

    public static Endpoint endpointFor(String absoluteUrl) {
        return Endpoints.newFixedEndpoint(absoluteUrl);
    }
}
