/*
 * Creates the real API services from Retrofit RestAdapters, picking an adapter per API. Tokens go
 * through the cpm adapter and OAuth through the default adapter. Pay methods, order management and
 * user data go through the authorized adapter, while order status and configuration go through the
 * Android Pay adapter. Generic REST services come from a HostServiceFactory built on the
 * RestConfig read from the supplier when restServiceFactory is called. Each accessor creates a new
 * service on every call.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Supplier;
import com.payu.android.sdk.shade.retrofit.RestAdapter;

public final class ProvidedServiceFactory implements ServiceFactory {
    private final RestAdapter cpmAdapter;
    private final RestAdapter defaultAdapter;
    private final RestAdapter authorizedAdapter;
    private final RestAdapter androidPayAdapter;
    private final RestAdapter basicAdapter;
    private final Supplier<RestConfig> restConfigSupplier;

    public ProvidedServiceFactory(RestAdapter authorizedAdapter, RestAdapter cpmAdapter,
                                  RestAdapter defaultAdapter, RestAdapter basicAdapter,
                                  RestAdapter androidPayAdapter, Supplier<RestConfig> restConfigSupplier) {
        this.authorizedAdapter = authorizedAdapter;
        this.cpmAdapter = cpmAdapter;
        this.defaultAdapter = defaultAdapter;
        this.basicAdapter = basicAdapter;
        this.androidPayAdapter = androidPayAdapter;
        this.restConfigSupplier = restConfigSupplier;
    }

    @Override
    public final TokenApi tokenApi() {
        return cpmAdapter.create(TokenApi.class);
    }

    @Override
    public final RestServiceFactory restServiceFactory() {
        // The supplier is read on each call, so the next factory picks up a changed REST
        // configuration without rebuilding this object.
        return new HostServiceFactory(restConfigSupplier.get());
    }

    @Override
    public final OAuthApi oAuthApi() {
        return defaultAdapter.create(OAuthApi.class);
    }

    @Override
    public final PayMethodApi payMethodApi() {
        return authorizedAdapter.create(PayMethodApi.class);
    }

    @Override
    public final OrderManagementApi orderManagementApi() {
        return authorizedAdapter.create(OrderManagementApi.class);
    }

    @Override
    public final UserApi userApi() {
        return authorizedAdapter.create(UserApi.class);
    }

    @Override
    public final OrderStatusApi orderStatusApi() {
        return androidPayAdapter.create(OrderStatusApi.class);
    }

    @Override
    public final ConfigurationApi configurationApi() {
        return androidPayAdapter.create(ConfigurationApi.class);
    }
}
