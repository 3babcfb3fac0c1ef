package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

/**
 * Most provide methods build a new object on every call, so two calls never share a CvvSession or
 * KeyStoreUnlocker.
 */
public final class SdkComponent implements ActivityDependency {
    private ActivityContextModule contextModule;
    private JsonModule configModule;
    private NetworkModule keyStoreModule;
    private ErrorHandlerModule restModule;
    private Provider2<ApplicationInfo> applicationInfoProvider;
    private ConfigModule environmentModule;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final Context provideContext() {
        return Preconditions.checkNotNull(
                contextModule.context, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final EventBus provideSettings() {
        new EventBusProvider();
        return Preconditions.checkNotNull(EventBusProvider.getInstance(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final CvvSession provideSessionStore() {
        return Preconditions.checkNotNull(new CvvSession(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final KeyStoreAvailability provideKeyStoreLock() {
        Context context = provideContext();
        new KeyStoreFactory();
        // The unlocker always gets a client here, on every API level. KeyStoreUnlocker.create,
        // which drops the client from API 23 on, is not used.
        return new KeyStoreAvailability(context,
                Preconditions.checkNotNull(KeyStoreFactory.create(), "Cannot return null from a non-@Nullable @Provides method"));
    }

    @Override
    public final Picasso providePicasso() {
        return Preconditions.checkNotNull(Picasso.with(provideContext()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final RestEnvironment provideRestEnvironment() {
        ErrorHandlerModule errorHandlerModule = restModule;
        // Application info feeds the class path scanner, and the value from getEnvironment picks
        // the RestEnvironment.
        return Preconditions.checkNotNull(new RestEnvironmentResolver(new EnvironmentClassPathScanner(applicationInfoProvider.get())).get(Preconditions.checkNotNull(
                ConfigurationDataProviderHolder.getInstance(provideContext()), "Cannot return null from a non-@Nullable @Provides method").getEnvironment()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private SdkComponent(Builder builder) {
        this.contextModule = builder.contextModule;
        this.configModule = builder.configModule;
        this.keyStoreModule = builder.keyStoreModule;
        this.restModule = builder.restModule;
        // contextModule must be assigned above this line, because ApplicationInfoProvider gets the
        // field and not the builder's copy. Swapping the order would pass null.
        this.applicationInfoProvider = CachingProvider.wrap(new ApplicationInfoProvider(this.contextModule));
        this.environmentModule = builder.environmentModule;
    }

    public static final class Builder {
        public ActivityContextModule contextModule;
        public JsonModule configModule;
        public NetworkModule keyStoreModule;
        public ConfigModule environmentModule;
        public ErrorHandlerModule restModule;

        /**
         * Only builder() creates a Builder. Its fields are public so callers set the modules
         * directly.
         */
        private Builder() {
        }
    }
}
