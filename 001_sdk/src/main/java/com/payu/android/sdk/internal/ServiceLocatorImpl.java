/*
 * Hands out service objects by passing an interface class to the create method of one of the
 * stored REST clients. getSessionApi instead builds a RestServiceProvider from the current
 * ClientConfig. Nothing is cached, so every call produces a new object, and the return types
 * narrow those declared in ServiceLocator.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Supplier;

public final class ServiceLocatorImpl
		implements ServiceLocator {
	/**
	 * Read on each getSessionApi call, so a config replaced in the supplier is picked up by the
	 * next call.
	 */
	private final Supplier<ClientConfig> sessionStore;
	private final RestClient paymentClient;
	/**
	 * Backs three getters: getTokenApi, getOrderApi and getProfileApi. pexClient backs getPexApi
	 * and getCardApi.
	 */
	private final RestClient retrofitClient;
	private final RestClient tokenClient;
	private final RestClient pexClient;
	private final RestClient profileClient;

	public ServiceLocatorImpl(RestClient retrofitClient, RestClient tokenClient, RestClient paymentClient,
							  RestClient profileClient, RestClient pexClient, Supplier<ClientConfig> sessionStore) {
		this.retrofitClient = retrofitClient;
		this.tokenClient = tokenClient;
		this.paymentClient = paymentClient;
		this.profileClient = profileClient;
		this.pexClient = pexClient;
		this.sessionStore = sessionStore;
	}

	@Override
	public HttpClient getAuthApi() {
		return this.tokenClient.create(HttpClient.class);
	}

	@Override
	public CvvService getSessionApi() {
		return new RestServiceProvider(sessionStore.get());
	}

	@Override
	public OAuthService getInfoApi() {
		return this.paymentClient.create(OAuthService.class);
	}

	@Override
	public CardService getTokenApi() {
		return this.retrofitClient.create(CardService.class);
	}

	@Override
	public OrderService getOrderApi() {
		return this.retrofitClient.create(OrderService.class);
	}

	@Override
	public UserService getProfileApi() {
		return this.retrofitClient.create(UserService.class);
	}

	@Override
	public PexApi getPexApi() {
		return this.pexClient.create(PexApi.class);
	}

	@Override
	public OrderApi getCardApi() {
		return this.pexClient.create(OrderApi.class);
	}
}
