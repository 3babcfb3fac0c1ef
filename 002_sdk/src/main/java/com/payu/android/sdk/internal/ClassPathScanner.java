package com.payu.android.sdk.internal;

import android.content.pm.ApplicationInfo;

/**
 * The class scanner under the name the environment lookup uses; see {@link ClassScanner}.
 */
public class ClassPathScanner extends ClassScanner {

    public ClassPathScanner(String packagePrefix, ApplicationInfo appInfo) {
        super(packagePrefix, appInfo);
    }
}
