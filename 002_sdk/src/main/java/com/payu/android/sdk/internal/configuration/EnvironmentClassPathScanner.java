/*
 * Configures a ClassPathScanner with the given application info and the name of the package that
 * contains ProductionRestEnvironment.
 */
package com.payu.android.sdk.internal.configuration;

import android.content.pm.ApplicationInfo;

import com.payu.android.sdk.internal.ClassPathScanner;
import com.payu.android.sdk.internal.rest.environment.ProductionRestEnvironment;

import org.jetbrains.annotations.NotNull;

public class EnvironmentClassPathScanner extends ClassPathScanner {

    /**
     * Computed once when the class loads. Moving ProductionRestEnvironment to another package
     * changes the name passed to the superclass.
     */
    private static final String packageName = ProductionRestEnvironment.class.getPackage().getName();

    public EnvironmentClassPathScanner(@NotNull final ApplicationInfo applicationInfo) {
        super(packageName, applicationInfo);
    }
}
