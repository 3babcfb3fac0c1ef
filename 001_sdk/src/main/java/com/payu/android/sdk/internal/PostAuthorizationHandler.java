/*
 * Continues an authorization by POSTing the encoded parameters to the redirect URI in the view's
 * web view, or reports ERROR when the URI is blank.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Strings;
import com.payu.android.sdk.internal.event.AuthorizationDetails;

import java.util.Map;

public final class PostAuthorizationHandler
		implements AuthorizationHandler {
	@Override
	public void handle(AuthorizationView view, AuthorizationDetails details) {
		String url = details.redirectUri.orNull();
		Map<String, String> params = details.postParameters.orNull();
		// A null, empty or whitespace-only URL counts as blank; with no listener set,
		// EMPTY_LISTENER receives the result.
		if (Strings.nullToEmpty(url).trim().isEmpty()) {
			view.authorizationListener.or(AuthorizationView.AuthorizationListener.EMPTY_LISTENER)
				.onAuthorizationFinished(AuthorizationView.AuthorizationResult.ERROR);
		} else {
			view.webView.clearSslPreferences();
			view.webView.postUrl(url, view.encoder.encode(params));
		}
	}
}
