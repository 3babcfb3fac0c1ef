package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

/**
 * Gson maps the snake_case JSON names onto these fields; the no-arg constructor lets Gson create
 * instances.
 */
public class OAuthToken {

    @SerializedName(value = "access_token")
    public String accessToken;

    @SerializedName(value = "time_to_live")
    public long timeToLiveSeconds;

    @SerializedName(value = "created_at")
    public long createdAtSeconds;

    @SerializedName(value = "refresh_token")
    public String refreshToken;

    public OAuthToken() {
    }

    public OAuthToken(final String accessToken, final long createdAtSeconds,
            final long timeToLiveSeconds, final String refreshToken) {
        this.accessToken = accessToken;
        this.createdAtSeconds = createdAtSeconds;
        this.timeToLiveSeconds = timeToLiveSeconds;
        this.refreshToken = refreshToken;
    }

    /**
     * Keeps only the access token: created-at and time-to-live are 0 and the refresh token is
     * null.
     */
    public static OAuthToken fromMerchantToken(MerchantOAuthAccessToken token) {
        return new OAuthToken(token.getAccessToken(), 0, 0, null);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final OAuthToken that = (OAuthToken) o;

        // All four fields count, so the same access token with different timestamps or refresh
        // token is a different token.
        return te.a(accessToken, that.accessToken)
                && te.a(timeToLiveSeconds, that.timeToLiveSeconds)
                && te.a(createdAtSeconds, that.createdAtSeconds)
                && te.a(refreshToken, that.refreshToken);
    }

    @Override
    public int hashCode() {
        return te.a(accessToken, timeToLiveSeconds, createdAtSeconds, refreshToken);
    }

    @Override
    public String toString() {
        return td.a(this).a("mAccessToken", accessToken)
                .a("mTimeToLiveSeconds", timeToLiveSeconds).a("mCreatedAtSeconds", createdAtSeconds)
                .a("mRefreshToken", refreshToken).toString();
    }
}
