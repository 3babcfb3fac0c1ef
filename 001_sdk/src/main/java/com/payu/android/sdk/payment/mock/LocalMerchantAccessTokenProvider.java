package com.payu.android.sdk.payment.mock;

import android.content.Context;

import com.payu.android.sdk.internal.CvvSession;
import com.payu.android.sdk.internal.MockConfig;
import com.payu.android.sdk.internal.OAuthTokenStore2;

public class LocalMerchantAccessTokenProvider {
	private Context context;

	public LocalMerchantAccessTokenProvider(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new token store over the private "mock_preferences" file with a fresh
	 * CvvSession, then asks it for a token.
	 */
	public String getMerchantAccessToken() {
		new MockConfig();
		OAuthTokenStore2 tokenStore = new OAuthTokenStore2(
				context.getSharedPreferences("mock_preferences", Context.MODE_PRIVATE), new CvvSession());
		return tokenStore.createAccessToken();
	}
}
