/*
 * Retrofit user endpoints: fetch the signed-in user's identity, and request a password reset by
 * email.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.http.GET;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface UserApi {

    @GET("/api/bp/oauth/context")
    UserIdentity fetchUserIdentity();

    @POST("/pl/standard/user/user/password/reset")
    PasswordResetResponse resetPassword(@Body PasswordResetRequest passwordResetRequest);
}
