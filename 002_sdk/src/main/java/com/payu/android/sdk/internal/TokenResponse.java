/*
 * Gson model of an OAuth token response: access and refresh tokens, the token type, the lifetime
 * in seconds, and the user's id and email.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("expires_in")
    public long expiresIn;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("payu_user_id")
    public String userId;
    @SerializedName("payu_user_email")
    public String userEmail;
}
