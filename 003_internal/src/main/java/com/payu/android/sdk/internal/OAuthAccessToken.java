/*
 * OAuth access token with a creation time and lifetime in seconds plus an optional refresh token.
 * It is serialized to JSON under snake_case keys and compared by value.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class OAuthAccessToken {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("time_to_live")
    public long timeToLiveSeconds;

    @SerializedName("created_at")
    public long createdAtSeconds;

    @SerializedName("refresh_token")
    public String refreshToken;

    /**
     * Wraps a merchant-supplied token: creation time and lifetime are zero and there is no refresh
     * token, so only the access string is carried.
     */
    public static OAuthAccessToken fromMerchantToken(MerchantOAuthAccessToken token) {
        return new OAuthAccessToken(token.getAccessToken(), 0L, 0L, null);
    }

    /**
     * The no-arg constructor leaves every field at its default, for JSON deserialization to fill.
     */
    public OAuthAccessToken() {
    }

    public OAuthAccessToken(String accessToken, long createdAtSeconds, long timeToLiveSeconds, String refreshToken) {
        this.accessToken = accessToken;
        this.createdAtSeconds = createdAtSeconds;
        this.timeToLiveSeconds = timeToLiveSeconds;
        this.refreshToken = refreshToken;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass())
            return false;

        OAuthAccessToken o = (OAuthAccessToken) other;

        return Equality.equal(accessToken, o.accessToken)
                && Equality.equal(timeToLiveSeconds, o.timeToLiveSeconds)
                && Equality.equal(createdAtSeconds, o.createdAtSeconds)
                && Equality.equal(refreshToken, o.refreshToken);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals uses; the longs are boxed into the array.
        return Arrays.hashCode(new Object[]{accessToken, timeToLiveSeconds, createdAtSeconds, refreshToken});
    }

    @Override
    public String toString() {
        return ObjectUtils.toStringHelper(this).add("mAccessToken", accessToken)
                .add("mTimeToLiveSeconds", timeToLiveSeconds)
                .add("mCreatedAtSeconds", createdAtSeconds)
                .add("mRefreshToken", refreshToken)
                .toString();
    }
}
