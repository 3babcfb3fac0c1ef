package com.payu.android.sdk.internal;

public final class DefaultServiceFactory implements ServiceFactory {
    private TokenApi authFeature;
    private OAuthApi cardFeature;
    private final RetryPolicy primaryProvider;
    private PayMethodApi loginFeature;
    private OrderManagementApi profileFeature;
    private GenericRequestApi paymentFeature;
    private final RetryPolicy secondaryProvider;
    private UserApi settingsFeature;
    private final RetryPolicy tertiaryProvider;
    private OrderStatusApi tokenFeature;

    public DefaultServiceFactory(RetryPolicy restFailoverPolicyProvider, RetryPolicy accountsFailoverPolicyProvider,
                                 RetryPolicy fallbackFailoverPolicyProvider, PayMethodApi loginFeature, TokenApi authFeature,
                                 OAuthApi cardFeature, OrderManagementApi profileFeature, GenericRequestApi paymentFeature,
                                 UserApi settingsFeature, OrderStatusApi tokenFeature) {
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
    }

    @Override
    public final TokenApi authFeature() {
        return primaryProvider.wrap(TokenApi.class, authFeature);
    }

    @Override
    public final RestServiceFactory paymentNavigator() {
        return new FixedServiceFactory(primaryProvider.wrap(GenericRequestApi.class, paymentFeature));
    }

    @Override
    public final OAuthApi cardFeature() {
        return secondaryProvider.wrap(OAuthApi.class, cardFeature);
    }

    @Override
    public final PayMethodApi loginFeature() {
        return primaryProvider.wrap(PayMethodApi.class, loginFeature);
    }

    @Override
    public final OrderManagementApi profileFeature() {
        return primaryProvider.wrap(OrderManagementApi.class, profileFeature);
    }

    @Override
    public final UserApi settingsFeature() {
        return primaryProvider.wrap(UserApi.class, settingsFeature);
    }

    @Override
    public final OrderStatusApi tokenFeature() {
        return secondaryProvider.wrap(OrderStatusApi.class, tokenFeature);
    }

    @Override
    public final ConfigurationApi extraFeature() {
        return null;
    }
}
