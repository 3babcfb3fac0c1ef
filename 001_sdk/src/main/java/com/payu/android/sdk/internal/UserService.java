/*
 * Declares Retrofit calls that fetch the user identity for the current OAuth context and request a
 * password reset with a PasswordResetRequest2 body.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.http.GET;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface UserService {

    @GET("/api/bp/oauth/context")
    UserIdentity getUserIdentity();

    @POST("/pl/standard/user/user/password/reset")
    PasswordResetResponse resetPassword(@Body PasswordResetRequest2 resetPasswordParams);
}
