package com.payu.android.sdk.internal;

public final class Authorization {
    public String clientId;
    public String clientSecret;
    public String scope;

    public static final class Builder {
        public Authorization authorization = new Authorization();
    }
}
