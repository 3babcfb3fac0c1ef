/*
 * Retrofit OAuth endpoint taking form-encoded fields. Both methods post to the same authorize path
 * and differ only in the credentials they send.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Field;
import com.payu.android.sdk.shade.retrofit.http.FormUrlEncoded;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface OAuthApi {

    /**
     * Password login: sends the grant type plus a merchant access token, email and password.
     */
    @POST("/pl/standard/oauth/authorize")
    @FormUrlEncoded
    OAuthResponse authorizeWithCredentials(
            @Field("grant_type") String grantType,
            @Field("access_token") String accessToken,
            @Field("email") String email,
            @Field("password") String password
    );

    /**
     * Exchanges a refresh token for a new access token.
     */
    @POST("/pl/standard/oauth/authorize")
    @FormUrlEncoded
    OAuthResponse authorizeWithRefreshToken(
            @Field("grant_type") String grantType,
            @Field("access_token") String accessToken,
            @Field("refresh_token") String refreshToken
    );
}
