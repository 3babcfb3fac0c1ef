package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.MockRestAdapter;

public final class DefaultServiceFactory implements ServiceFactory {
    private TokenApi authFeature;
    private OAuthApi cardFeature;
    private final MockRestAdapter primaryProvider;
    private PayMethodApi loginFeature;
    private OrderManagementApi profileFeature;
    private GenericRequestApi paymentFeature;
    private final MockRestAdapter secondaryProvider;
    private UserApi settingsFeature;
    private final MockRestAdapter tertiaryProvider;
    private OrderStatusApi tokenFeature;
    private ConfigurationApi extraFeature;

    public DefaultServiceFactory(MockRestAdapter restFailoverPolicyProvider, MockRestAdapter accountsFailoverPolicyProvider,
                                 MockRestAdapter fallbackFailoverPolicyProvider, PayMethodApi loginFeature, TokenApi authFeature,
                                 OAuthApi cardFeature, OrderManagementApi profileFeature, GenericRequestApi paymentFeature,
                                 UserApi settingsFeature, OrderStatusApi tokenFeature, ConfigurationApi extraFeature) {
        this.primaryProvider = restFailoverPolicyProvider;
        this.secondaryProvider = accountsFailoverPolicyProvider;
        this.tertiaryProvider = fallbackFailoverPolicyProvider;
        this.loginFeature = loginFeature;
        this.authFeature = authFeature;
        this.cardFeature = cardFeature;
        this.profileFeature = profileFeature;
        this.paymentFeature = paymentFeature;
        this.settingsFeature = settingsFeature;
        this.tokenFeature = tokenFeature;
        this.extraFeature = extraFeature;
    }

    @Override
    public final TokenApi authFeature() {
        return primaryProvider.create(TokenApi.class, authFeature);
    }

    @Override
    public final RestServiceFactory paymentNavigator() {
        return new FixedServiceFactory(primaryProvider.create(GenericRequestApi.class, paymentFeature));
    }

    @Override
    public final OAuthApi cardFeature() {
        return secondaryProvider.create(OAuthApi.class, cardFeature);
    }

    @Override
    public final PayMethodApi loginFeature() {
        return primaryProvider.create(PayMethodApi.class, loginFeature);
    }

    @Override
    public final OrderManagementApi profileFeature() {
        return primaryProvider.create(OrderManagementApi.class, profileFeature);
    }

    @Override
    public final UserApi settingsFeature() {
        return primaryProvider.create(UserApi.class, settingsFeature);
    }

    @Override
    public final OrderStatusApi tokenFeature() {
        return secondaryProvider.create(OrderStatusApi.class, tokenFeature);
    }

    @Override
    public final ConfigurationApi extraFeature() {
        return secondaryProvider.create(ConfigurationApi.class, extraFeature);
    }
}
