/*
 * Declares two form-encoded POSTs to the same OAuth authorize path. One logs in with email and
 * password, the other exchanges a refresh token, and both send the grant type and a client value
 * in the access_token field.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Field;
import com.payu.android.sdk.shade.retrofit.http.FormUrlEncoded;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface OAuthService {

    @POST("/pl/standard/oauth/authorize")
    @FormUrlEncoded
    TokenResponse authorizeWithPassword(@Field("grant_type") String grantType,
            @Field("access_token") String mclientId,
            @Field("email") String email, @Field("password") String password);

    @POST("/pl/standard/oauth/authorize")
    @FormUrlEncoded
    TokenResponse authorizeWithRefreshToken(@Field("grant_type") String type,
            @Field("access_token") String mclientId,
            @Field("refresh_token") String refreshToken);
}
