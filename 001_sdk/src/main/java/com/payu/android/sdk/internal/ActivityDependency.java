/*
 * Gives an activity-level component the objects that live in the wider SDK component, such as its
 * context, event bus and image loader. Each one comes from a parameterless getter that the
 * implementing component supplies.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

/**
 * What an activity component takes from the SDK component.
 */
public interface ActivityDependency {
    Context getContext();

    EventBus getEventBus();

    Json getDataStore();

    KeyStoreUnlocker getKeyStoreUnlocker();

    Picasso getPicasso();

    RestEnvironment getRestEnvironment();
}
