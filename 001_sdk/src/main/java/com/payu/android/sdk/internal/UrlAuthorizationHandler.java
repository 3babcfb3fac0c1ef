/*
 * Loads the redirect URI in the view's web view after clearing its stored SSL preferences, or
 * reports ERROR to the listener when the URI is null or blank.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Strings;
import com.payu.android.sdk.internal.event.AuthorizationDetails;

public final class UrlAuthorizationHandler
		implements AuthorizationHandler {
	@Override
	public void handle(AuthorizationView view, AuthorizationDetails details) {
		String continueUrl = details.redirectUri.orNull();
		if (Strings.nullToEmpty(continueUrl).trim().isEmpty()) {
			view.authorizationListener.or(AuthorizationView.AuthorizationListener.EMPTY_LISTENER)
				.onAuthorizationFinished(AuthorizationView.AuthorizationResult.ERROR);
		} else {
			// Clears earlier SSL decisions so they are not reused for this page.
			view.webView.clearSslPreferences();
			view.webView.loadUrl(continueUrl);
		}
	}
}
