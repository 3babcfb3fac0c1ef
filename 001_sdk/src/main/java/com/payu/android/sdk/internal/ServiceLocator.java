/*
 * Eight getters, each returning a service object; ServiceLocatorImpl builds them from REST
 * clients.
 */
package com.payu.android.sdk.internal;

public interface ServiceLocator {
	TokenApi getAuthApi();

	RestServiceFactory getSessionApi();

	OAuthService getInfoApi();

	PayMethodApi getTokenApi();

	OrderService getOrderApi();

	UserService getProfileApi();

	ConfigurationApi getPexApi();

	OrderStatusApi getCardApi();
}
