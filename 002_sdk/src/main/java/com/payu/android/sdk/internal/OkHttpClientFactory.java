/*
 * Builds an OkHttp-backed Retrofit client with the configured connect and read timeouts and the
 * SSL settings from a PinnedSslFactory.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

import com.payu.android.sdk.internal.rest.client.factory.TlsSocketFactory;
import com.payu.android.sdk.shade.com.squareup.okhttp.OkHttpClient;
import com.payu.android.sdk.shade.retrofit.client.Client;
import com.payu.android.sdk.shade.retrofit.client.OkClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

public final class OkHttpClientFactory extends HttpClientFactory {

    /**
     * The only constructor replaces both defaults, so the values passed in always win.
     */
    private long connectTimeoutMs = 20000;
    private long readTimeoutMs = 20000;

    public OkHttpClientFactory(long connectTimeoutMs, long readTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
    }

    @Override
    public final Client create(PinnedSslFactory pinnedSslFactory) {
        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS);
        okClient.setReadTimeout(readTimeoutMs, TimeUnit.MILLISECONDS);

        // A pinned hostname verifier is installed only when the factory holds certificates, and it
        // checks against the factory's host list.
        if (pinnedSslFactory.hasCertificates()) {
            PinnedHostnameVerifier pinnedHostnameVerifier = new PinnedHostnameVerifier(pinnedSslFactory.hosts.toArray(new String[0]));
            okClient.setHostnameVerifier(pinnedHostnameVerifier);
        }

        // On API 19 (KitKat) and below, the pinned socket factory is wrapped in TlsSocketFactory;
        // newer versions use it directly.
        SSLSocketFactory sslSocketFactory = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ?
                new TlsSocketFactory(pinnedSslFactory.createSocketFactory()) : pinnedSslFactory.createSocketFactory();

        okClient.setSslSocketFactory(sslSocketFactory);
        return new OkClient(okClient);
    }

}
