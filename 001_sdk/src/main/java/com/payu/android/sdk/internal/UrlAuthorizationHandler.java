package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.AuthorizationDetails;

public final class UrlAuthorizationHandler
		implements AuthorizationHandler {
	@Override
	public void handle(AuthorizationView view, AuthorizationDetails details) {
		String continueUrl = details.url.orNull();
		// An absent or blank URL reports ERROR. Falling back to the EMPTY listener means a missing
		// listener is not dereferenced.
		if (StringUtils.isBlank(continueUrl)) {
			view.authorizationListener.orElse(AuthorizationView.AuthorizationListener.EMPTY)
				.onAuthorizationFinished(AuthorizationView.AuthorizationResult.ERROR);
		} else {
			// Saved SSL choices are cleared before each load.
			view.webView.clearSslPreferences();
			view.webView.loadUrl(continueUrl);
		}
	}
}
