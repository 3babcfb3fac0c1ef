package com.payu.android.sdk.internal;

public interface ServiceFactory {
    TokenApi authFeature();

    RestServiceFactory paymentNavigator();

    OAuthApi cardFeature();

    PayMethodApi loginFeature();

    OrderManagementApi profileFeature();

    UserApi settingsFeature();

    ConfigurationApi extraFeature();

    OrderStatusApi tokenFeature();
}
