/*
 * Login screen component: ActivityDependency's shared objects plus injection into LoginActivity.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.ui.LoginActivity;

/**
 * Injects the login screen.
 */
public interface ActivityComponent extends ActivityDependency {
    void inject(LoginActivity activity);
}
