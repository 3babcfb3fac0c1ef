/*
 * Accepts a TLS peer only when its host is in a fixed allow-list and the strict hostname check
 * also passes. The constructor reduces each non-blank URL to its host once, and verify only reads
 * that list. A host outside the list is rejected before the certificate names are examined.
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

public final class AllowedHostsVerifier
		extends AbstractVerifier {
	private List<String> allowedHosts;
	/**
	 * Shared by every instance and created by the first constructor call that finds it null.
	 */
	private static StrictHostnameVerifier strictVerifier;

	public AllowedHostsVerifier(String... allowedUrls) {
		Preconditions.checkNotNull(allowedUrls, "Url has to be provided");
		this.allowedHosts = parseHosts(allowedUrls);
		if (strictVerifier == null) {
			strictVerifier = new StrictHostnameVerifier();
		}
	}

	public final void verify(String host, String[] cns, String[] subjectAlts)
			throws SSLException {
		// Matching is exact and case-sensitive against the parsed hosts.
		if (!this.allowedHosts.contains(host)) {
			throw new SSLPeerUnverifiedException("Host does not match expected value");
		} else {
			strictVerifier.verify(host, cns, subjectAlts);
		}
	}

	private static List<String> parseHosts(String... allowedUrls) {
		List<String> hosts = new ArrayList<>(allowedUrls.length);
		for (int i = 0; i < allowedUrls.length; ++i) {
			if (!Strings.nullToEmpty(allowedUrls[i]).trim().isEmpty()) {
				String host = allowedUrls[i];
				hosts.add(MoreObjects.firstNonNull(Uri.parse(host).getHost(), host));
			}
		}
		return hosts;
	}
}
