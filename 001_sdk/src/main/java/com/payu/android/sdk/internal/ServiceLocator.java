package com.payu.android.sdk.internal;

/**
 * Each accessor returns one REST service interface.
 */
public interface ServiceLocator {
	HttpClient getAuthApi();

	CvvService getSessionApi();

	OAuthService getInfoApi();

	CardService getTokenApi();

	OrderService getOrderApi();

	UserService getProfileApi();

	PexApi getPexApi();

	OrderApi getCardApi();
}
