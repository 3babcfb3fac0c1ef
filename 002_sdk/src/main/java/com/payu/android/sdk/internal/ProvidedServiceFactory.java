package com.payu.android.sdk.internal;

import com.google.common.base.Supplier;
import com.payu.android.sdk.shade.retrofit.RestAdapter;

public final class ProvidedServiceFactory implements ServiceFactory {
    private final RestAdapter authProvider;
    private final RestAdapter cardProvider;
    private final RestAdapter loginProvider;
    private final RestAdapter extraProvider;
    private final RestAdapter profileProvider;
    private final Supplier<RestConfig> sessionLazy;

    public ProvidedServiceFactory(RestAdapter loginProvider, RestAdapter authProvider,
                                  RestAdapter cardProvider, RestAdapter profileProvider,
                                  RestAdapter extraProvider, Supplier<RestConfig> sessionLazy) {
        this.loginProvider = loginProvider;
        this.authProvider = authProvider;
        this.cardProvider = cardProvider;
        this.profileProvider = profileProvider;
        this.extraProvider = extraProvider;
        this.sessionLazy = sessionLazy;
    }

    @Override
    public final TokenApi authFeature() {
        return authProvider.create(TokenApi.class);
    }

    @Override
    public final RestServiceFactory paymentNavigator() {
        return new HostServiceFactory(sessionLazy.get());
    }

    @Override
    public final OAuthApi cardFeature() {
        return cardProvider.create(OAuthApi.class);
    }

    @Override
    public final PayMethodApi loginFeature() {
        return loginProvider.create(PayMethodApi.class);
    }

    @Override
    public final OrderManagementApi profileFeature() {
        return loginProvider.create(OrderManagementApi.class);
    }

    @Override
    public final UserApi settingsFeature() {
        return loginProvider.create(UserApi.class);
    }

    @Override
    public final OrderStatusApi tokenFeature() {
        return extraProvider.create(OrderStatusApi.class);
    }

    @Override
    public final ConfigurationApi extraFeature() {
        return extraProvider.create(ConfigurationApi.class);
    }
}
