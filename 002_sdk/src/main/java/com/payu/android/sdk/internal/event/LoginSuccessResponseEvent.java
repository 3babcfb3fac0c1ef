package com.payu.android.sdk.internal.event;

/**
 * The user logged in (OAuthLoginRequest); usesMerchantUser tells whether the login is remembered
 * for the merchant.
 */
public class LoginSuccessResponseEvent {
    public final boolean usesMerchantUser;

    public LoginSuccessResponseEvent(boolean usesMerchantUser) {
        this.usesMerchantUser = usesMerchantUser;
    }
}
