/*
 * Builds every API service as a mock: each accessor hands a stored implementation to one of the
 * MockRestAdapters, which wraps it so that calls go through the adapter's simulated network
 * behaviour. The token, pay-method, order-management and user services, and the generic request
 * service, use the authorized adapter. The OAuth, order-status and configuration services use the
 * default one. Each accessor creates a new wrapper on every call.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.MockRestAdapter;

public final class DefaultServiceFactory implements ServiceFactory {
    private TokenApi tokenApi;
    private OAuthApi oAuthApi;
    private final MockRestAdapter authorizedAdapter;
    private PayMethodApi payMethodApi;
    private OrderManagementApi orderManagementApi;
    private GenericRequestApi genericRequestApi;
    private final MockRestAdapter defaultAdapter;
    private UserApi userApi;
    private final MockRestAdapter basicAdapter;
    private OrderStatusApi orderStatusApi;
    private ConfigurationApi configurationApi;

    /**
     * Takes the adapters plus one implementation per API; none is checked for null here.
     */
    public DefaultServiceFactory(MockRestAdapter authorizedAdapter, MockRestAdapter defaultAdapter,
                                 MockRestAdapter basicAdapter, PayMethodApi payMethodApi, TokenApi tokenApi,
                                 OAuthApi oAuthApi, OrderManagementApi orderManagementApi, GenericRequestApi genericRequestApi,
                                 UserApi userApi, OrderStatusApi orderStatusApi, ConfigurationApi configurationApi) {
        this.authorizedAdapter = authorizedAdapter;
        this.defaultAdapter = defaultAdapter;
        this.basicAdapter = basicAdapter;
        this.payMethodApi = payMethodApi;
        this.tokenApi = tokenApi;
        this.oAuthApi = oAuthApi;
        this.orderManagementApi = orderManagementApi;
        this.genericRequestApi = genericRequestApi;
        this.userApi = userApi;
        this.orderStatusApi = orderStatusApi;
        this.configurationApi = configurationApi;
    }

    @Override
    public final TokenApi tokenApi() {
        return authorizedAdapter.create(TokenApi.class, tokenApi);
    }

    @Override
    public final RestServiceFactory restServiceFactory() {
        // The generic request API is wrapped first, and that single mock is handed to a
        // FixedServiceFactory. The provided factory, by contrast, builds a host-based factory from
        // the current REST config.
        return new FixedServiceFactory(authorizedAdapter.create(GenericRequestApi.class, genericRequestApi));
    }

    @Override
    public final OAuthApi oAuthApi() {
        // OAuth, order status and configuration go through the default adapter rather than the
        // authorized one. The provided factory sends the latter two to its Android Pay adapter
        // instead.
        return defaultAdapter.create(OAuthApi.class, oAuthApi);
    }

    @Override
    public final PayMethodApi payMethodApi() {
        return authorizedAdapter.create(PayMethodApi.class, payMethodApi);
    }

    @Override
    public final OrderManagementApi orderManagementApi() {
        return authorizedAdapter.create(OrderManagementApi.class, orderManagementApi);
    }

    @Override
    public final UserApi userApi() {
        return authorizedAdapter.create(UserApi.class, userApi);
    }

    @Override
    public final OrderStatusApi orderStatusApi() {
        return defaultAdapter.create(OrderStatusApi.class, orderStatusApi);
    }

    @Override
    public final ConfigurationApi configurationApi() {
        return defaultAdapter.create(ConfigurationApi.class, configurationApi);
    }
}
