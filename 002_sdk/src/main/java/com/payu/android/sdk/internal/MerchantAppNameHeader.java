package com.payu.android.sdk.internal;

import android.content.Context;

import com.google.common.base.Strings;

/**
 * Sends the host app's package name. The header is left out when the context yields a null or
 * empty name.
 */
public final class MerchantAppNameHeader implements Header {

    private String appPackageName;

    /**
     * Creates new app name with passed context
     * @param context Context to take app name from
     */
    public MerchantAppNameHeader(Context context) {
        appPackageName = context.getPackageName();
    }

    @Override
    public String getName() {
        return "X-Merchant-App-Name";
    }

    @Override
    public String getValue() {
        return appPackageName;
    }

    @Override
    public boolean isPresent2() {
        return !Strings.isNullOrEmpty(appPackageName);
    }
}
