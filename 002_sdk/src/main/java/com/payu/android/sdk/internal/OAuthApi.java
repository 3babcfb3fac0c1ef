/*
 * Retrofit interface for the OAuth authorize endpoint, sending form fields. Both overloads post to
 * the same path with a grant type and an access_token field; one adds a refresh token, the other
 * an email and password.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Field;
import com.payu.android.sdk.shade.retrofit.http.FormUrlEncoded;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface OAuthApi {

    @FormUrlEncoded
    @POST("/pl/standard/oauth/authorize")
    TokenResponse authorize(
            @Field("grant_type") String grantType,
            @Field("access_token") String accessToken,
            @Field("refresh_token") String refreshToken);

    @FormUrlEncoded
    @POST("/pl/standard/oauth/authorize")
    TokenResponse authorize(
            @Field("grant_type") String grantType,
            @Field("access_token") String accessToken,
            @Field("email") String email,
            @Field("password") String password);
}
