/*
 * Contract for obtaining each API service the SDK calls; it is implemented by both a mock-backed
 * factory and a real-adapter factory.
 */
package com.payu.android.sdk.internal;

public interface ServiceFactory {
    TokenApi tokenApi();

    RestServiceFactory restServiceFactory();

    OAuthApi oAuthApi();

    PayMethodApi payMethodApi();

    OrderManagementApi orderManagementApi();

    UserApi userApi();

    ConfigurationApi configurationApi();

    OrderStatusApi orderStatusApi();
}
