/*
 * Supplies the app's package name, read once at construction, as the X-Merchant-App-Name header.
 * shouldSend skips the header when StringUtils reports the name as empty.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

public final class AppNameHeader implements HeaderProvider {

    private String appName;

    public AppNameHeader(Context context) {
        this.appName = context.getPackageName();
    }

    @Override
    public String headerName() {
        return "X-Merchant-App-Name";
    }

    @Override
    public String headerValue() {
        return this.appName;
    }

    @Override
    public boolean shouldSend() {
        return !StringUtils.isEmpty(this.appName);
    }
}
