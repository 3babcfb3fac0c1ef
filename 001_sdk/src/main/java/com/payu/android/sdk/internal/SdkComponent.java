/*
 * Container that gives activity code its context, event bus, JSON helper, keystore unlocker, image
 * loader and REST environment. Most getters build or fetch the object on each call and pass it
 * through a non-null check. Only the ApplicationInfo provider is wrapped in DoubleCheck, so it is
 * built once and reused. Instances come from builder(): fill the public module fields, then pass
 * the Builder to the constructor.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class SdkComponent implements ActivityDependency {
    private ActivityContextModule contextModule;
    private JsonModule configModule;
    private NetworkModule keyStoreModule;
    private ErrorHandlerModule restModule;
    private Provider<ApplicationInfo> applicationInfoProvider;
    private ConfigModule environmentModule;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final Context getContext() {
        // Throws NullPointerException if the builder's contextModule was left null or holds a null
        // context.
        return Preconditions.checkNotNull(
                contextModule.context, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final EventBus getEventBus() {
        // The new instance is discarded; the bus comes from the static getInstance.
        new EventBusProvider();
        return Preconditions.checkNotNull(EventBusProvider.getInstance(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final Json getDataStore() {
        return Preconditions.checkNotNull(new Json(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final KeyStoreUnlocker getKeyStoreUnlocker() {
        Context context = getContext();
        // Each call asks the factory for a fresh client, so from API 18 it repeats the reflective
        // service lookup. The unlocker is built with the public constructor, so it keeps the
        // client even on API 23 and later.
        new KeyStoreClientFactory();
        return new KeyStoreUnlocker(context,
                Preconditions.checkNotNull(KeyStoreClientFactory.create(), "Cannot return null from a non-@Nullable @Provides method"));
    }

    @Override
    public final Picasso getPicasso() {
        return Preconditions.checkNotNull(Picasso.with(getContext()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final RestEnvironment getRestEnvironment() {
        ErrorHandlerModule errorHandlerModule = restModule;
        // Reads the configured environment from the configuration holder and resolves it to a
        // RestEnvironment, using a class-path scanner built from the cached ApplicationInfo. A
        // null at either step throws NullPointerException.
        return Preconditions.checkNotNull(new RestEnvironmentResolver(new EnvironmentClassPathScanner(applicationInfoProvider.get())).get(Preconditions.checkNotNull(
                ConfigurationDataProviderHolder.getInstance(getContext()), "Cannot return null from a non-@Nullable @Provides method").getEnvironment()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public SdkComponent(Builder builder) {
        this.contextModule = builder.contextModule;
        this.configModule = builder.configModule;
        this.keyStoreModule = builder.keyStoreModule;
        this.restModule = builder.restModule;
        // DoubleCheck caches the first ApplicationInfo produced. It is created after contextModule
        // is assigned because the provider is given that module.
        this.applicationInfoProvider = DoubleCheck.provider(new ApplicationInfoProvider(this.contextModule));
        this.environmentModule = builder.environmentModule;
    }

    public static final class Builder {
        public ActivityContextModule contextModule;
        public JsonModule configModule;
        public NetworkModule keyStoreModule;
        public ConfigModule environmentModule;
        public ErrorHandlerModule restModule;

        private Builder() {
        }
    }
}
