/*
 * Retrofit interface that posts a password reset request as the request body and fetches a
 * UserIdentity from the OAuth context endpoint.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.http.GET;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface UserApi {

    @POST("/pl/standard/user/user/password/reset")
    PasswordResetResponse resetPassword(@Body PasswordResetRequest2 passwordResetRequest);

    @GET("/api/bp/oauth/context")
    UserIdentity getUserIdentity();

}
