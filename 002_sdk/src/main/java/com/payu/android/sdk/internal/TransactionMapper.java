package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

/**
 * The continue URL of the orders the SDK creates: the "continue" page of the environment's BP
 * server.
 */
public final class TransactionMapper implements ContinueUrlProvider {

    private final RestEnvironment environment;

    public TransactionMapper(RestEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public String getContinueUrl() {
        String base = environment.getBpEndpointUrl();
        return (base.endsWith("/") ? base : base + "/") + "continue";
    }
}
