/*
 * Hostname verifier that accepts only the hosts taken from the URLs it was given, then applies
 * Apache's strict hostname check against the certificate's names. Hosts are extracted once, in the
 * constructor. verify first requires the host to be in that list, then delegates the
 * certificate-name check to one StrictHostnameVerifier shared by all instances.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.jetbrains.annotations.NotNull;

public final class PinnedHostnameVerifier extends AbstractVerifier {

    private List<String> hosts;
    private static StrictHostnameVerifier strictVerifier;

    public PinnedHostnameVerifier(@NotNull String... urls) {
        Preconditions.checkNotNull(urls, "Url has to be provided");
        hosts = extractHosts(urls);
        if (strictVerifier == null) {
            strictVerifier = new StrictHostnameVerifier();
        }
    }

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        // List.contains uses String.equals, so the match is exact and case-sensitive.
        if (!hosts.contains(host)) {
            throw new SSLPeerUnverifiedException("Host does not match expected value");
        }
        strictVerifier.verify(host, cns, subjectAlts);
    }

    private static List<String> extractHosts(String... urls) {
        List<String> hosts = new ArrayList<>(urls.length);
        for (int i = 0; i < urls.length; i++) {
            if (!Strings.isNullOrEmpty(urls[i])) {
                hosts.add(MoreObjects.firstNonNull(Uri.parse(urls[i]).getHost(), urls[i]));
            }
        }
        return hosts;
    }
}
