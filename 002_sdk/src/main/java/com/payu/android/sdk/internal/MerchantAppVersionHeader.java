/*
 * Builds the X-Merchant-App-Ver header from the host app's own package info, read once in the
 * constructor. When the package lookup fails, the value stays null and the header reports itself
 * absent.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.common.base.Optional;
import com.google.common.base.Strings;

public final class MerchantAppVersionHeader implements Header {

    private String appVersion;

    /**
     * Creates new app version with content value based on passed context
     *
     * @param context Context to read the package info from
     */
    public MerchantAppVersionHeader(Context context) {
        Optional<PackageInfo> packageInfoOptional = fetchPackageInfo(context);
        if (packageInfoOptional.isPresent()) {
            PackageInfo packageInfo = packageInfoOptional.get();
            // Combines name and code; for example, versionName 2.4 with versionCode 17 gives 2.4
            // (17).
            appVersion = packageInfo.versionName + " (" + packageInfo.versionCode + ")";
        }
    }

    @Override
    public String getName() {
        return "X-Merchant-App-Ver";
    }

    @Override
    public String getValue() {
        return appVersion;
    }

    @Override
    public boolean isPresent2() {
        return !Strings.isNullOrEmpty(appVersion);
    }

    /**
     * Looks up this app's own package with no extra flags; a NameNotFoundException becomes an
     * absent Optional instead of escaping the constructor.
     */
    private static Optional<PackageInfo> fetchPackageInfo(Context context) {
        try {
            return Optional.fromNullable(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return Optional.absent();
        }
    }
}
