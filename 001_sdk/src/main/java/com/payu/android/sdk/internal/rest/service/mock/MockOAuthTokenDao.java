/*
 * Simulates OAuth token storage in SharedPreferences. A merchant access token is kept as a raw
 * string, and a user token as serialized TokenResponse JSON under a second key. Merchant tokens
 * are issued as random UUIDs, and all writes use synchronous commits. Incoming access tokens are
 * checked against whatever is stored at call time, so a token is only recognized after the
 * matching save or retrieve call has run.
 */
package com.payu.android.sdk.internal.rest.service.mock;

import android.content.SharedPreferences;

import com.payu.android.sdk.internal.TokenResponse;
import com.payu.android.sdk.internal.util.Json;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.payu.android.sdk.shade.com.google.gson.JsonSyntaxException;

import java.util.UUID;

public class MockOAuthTokenDao {

	static final String KEY_STORED_OAUTH_TOKEN = "KEY_STORED_OAUTH_TOKEN";
	static final String KEY_STORED_OAUTH_ACCESS_TOKEN = "key_oauth_access_token";

	public enum TokenAccessLevel {
		MERCHANT_USER, PAYU_USER, NONE
	}

	private final Json mJson;
	private SharedPreferences mSharedPreferences;

	public MockOAuthTokenDao(SharedPreferences sharedPreferences, Json json) {
		mSharedPreferences = sharedPreferences;
		mJson = json;
	}

	/**
	 * Removes only the merchant token; the stored user token stays in place.
	 */
	public void clearMerchantToken() {
		mSharedPreferences
			.edit()
			.remove(KEY_STORED_OAUTH_ACCESS_TOKEN)
			.commit();
	}

	public String createRandomToken() {
		return UUID.randomUUID().toString();
	}

	/**
	 * The user token is checked first, so an access token that matches both stored tokens is
	 * reported as PAYU_USER.
	 */
	public TokenAccessLevel getTokenAccessLevel(String accessToken) {
		if (isMatchingUserToken(accessToken, getUserToken())) {
			return TokenAccessLevel.PAYU_USER;
		} else if (isMatchingToken(accessToken, getMerchantAccessToken())) {
			return TokenAccessLevel.MERCHANT_USER;
		}
		return TokenAccessLevel.NONE;
	}

	/**
	 * The argument is compared, ignoring case, with the stored token's userId field; a missing or
	 * unparsable stored token yields absent.
	 */
	public Optional<TokenResponse> getUserToken(String accessToken) {
		final Optional<TokenResponse> customerTokenOptional = getUserToken();
		if (customerTokenOptional.isPresent()
			&& customerTokenOptional
			.get()
			.userId
			.equalsIgnoreCase(accessToken)) {
			return customerTokenOptional;
		} else {
			return Optional.absent();
		}
	}

	public boolean isValidAccessToken(String accessToken) {
		return !TokenAccessLevel.NONE.equals(getTokenAccessLevel(accessToken));
	}

	/**
	 * Issues a fresh UUID and overwrites any earlier merchant token, so previously issued merchant
	 * tokens stop matching.
	 */
	public String retrieveAccessToken() {
		final String accessToken = createRandomToken();
		rewriteMerchantAccessToken(accessToken);
		return accessToken;
	}

	public void saveMerchantToken(String accessToken) {
		rewriteMerchantAccessToken(accessToken);
	}

	public void saveUserToken(TokenResponse customerToken) {
		rewriteCustomerAccessToken(customerToken);
	}

	private String getMerchantAccessToken() {
		return mSharedPreferences.getString(KEY_STORED_OAUTH_ACCESS_TOKEN, null);
	}

	/**
	 * Malformed stored JSON counts as no token instead of letting the parse error propagate.
	 */
	private Optional<TokenResponse> getUserToken() {
		try {
			String tokenString = mSharedPreferences.getString(KEY_STORED_OAUTH_TOKEN, null);
			final TokenResponse customerToken = mJson.fromJson(tokenString, TokenResponse.class);
			return Optional.fromNullable(customerToken);
		} catch (JsonSyntaxException e) {
			return Optional.absent();
		}
	}

	/**
	 * This is a substring test: an access token "Bearer abc" matches a stored "abc", and a null or
	 * empty value on either side never matches.
	 */
	private boolean isMatchingToken(String accessToken, String storedToken) {
		return !Strings.isNullOrEmpty(storedToken)
			&& !Strings.isNullOrEmpty(accessToken)
			&& accessToken.contains(storedToken);
	}

	private boolean isMatchingUserToken(String accessToken, Optional<TokenResponse> userToken) {
		return userToken.isPresent() && isMatchingToken(accessToken, userToken.get().accessToken);
	}

	private void putStringInPreferences(String value, String key) {
		mSharedPreferences
			.edit()
			.putString(key, value)
			.commit();
	}

	private void rewriteCustomerAccessToken(TokenResponse userToken) {
		final String customerTokenString = mJson.toJson(userToken);
		putStringInPreferences(customerTokenString, KEY_STORED_OAUTH_TOKEN);
	}

	private void rewriteMerchantAccessToken(String accessToken) {
		putStringInPreferences(accessToken, KEY_STORED_OAUTH_ACCESS_TOKEN);
	}
}
