package com.payu.android.sdk.payment.mock;

import android.content.Context;

import com.payu.android.sdk.internal.Placeholder;
import com.payu.android.sdk.internal.TokenStorage;
import com.payu.android.sdk.internal.util.Json;

public class LocalMerchantAccessTokenProvider {
	private Context context;

	public LocalMerchantAccessTokenProvider(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new token store over the private "mock_preferences" file with a fresh
	 * Json, then asks it for a token.
	 */
	public String getMerchantAccessToken() {
		new Placeholder();
		TokenStorage tokenStore = new TokenStorage(
				context.getSharedPreferences("mock_preferences", Context.MODE_PRIVATE), new Json());
		return tokenStore.createAccessToken();
	}
}
