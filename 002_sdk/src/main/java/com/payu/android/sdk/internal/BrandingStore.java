package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.payu.android.sdk.internal.util.Json;

/**
 * Where the fetched configuration is kept: the SDK's preferences, as JSON.
 */
public final class BrandingStore {
    public final SharedPreferences sharedPreferences;
    public final Json serializer;

    public BrandingStore(SharedPreferences sharedPreferences, Json serializer) {
        this.sharedPreferences = sharedPreferences;
        this.serializer = serializer;
    }
}
