/*
 * Posts a token-creation payload as the form field data and returns the token response.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Field;
import com.payu.android.sdk.shade.retrofit.http.FormUrlEncoded;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface TokenApi {

    @POST("/api/v2/token/token.json")
    @FormUrlEncoded
    TokenResponse createToken(@Field("data") String requestPayload);
}
