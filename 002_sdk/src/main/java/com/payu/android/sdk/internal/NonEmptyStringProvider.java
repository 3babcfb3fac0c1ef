/*
 * Serves a fixed endpoint URL to Retrofit and fails with NullPointerException whenever the value
 * is null or empty.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.payu.android.sdk.shade.retrofit.Endpoint;

public final class NonEmptyStringProvider implements Endpoint {

    private String value;

    public NonEmptyStringProvider(String value) {
        this.value = value;
    }

    @Override
    public final String getUrl() {
        // Only the empty string becomes null; a blank " " passes the check.
        String nonEmptyValue = Strings.emptyToNull(value);
        Preconditions.checkNotNull(nonEmptyValue);
        return value;
    }

    @Override
    public final String getName() {
        return "default";
    }

}
