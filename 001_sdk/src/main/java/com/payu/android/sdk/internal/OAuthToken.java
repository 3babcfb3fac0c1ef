/*
 * Holds an OAuth access token with its refresh token, creation time and lifetime as Gson-mapped
 * fields, and compares tokens by value over all four. fromMerchantToken wraps a merchant-issued
 * access token with both times at 0 and a null refresh token. SecureTokenStorage serializes this
 * type to JSON before encryption and parses it back.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class OAuthToken {

    @SerializedName(value = "access_token")
    public String accessToken;

    @SerializedName(value = "time_to_live")
    public long timeToLiveSeconds;

    @SerializedName(value = "created_at")
    public long createdAtSeconds;

    @SerializedName(value = "refresh_token")
    public String refreshToken;

    /**
     * Gson can use this no-argument constructor when parsing; fields keep their defaults until
     * parsed values fill them.
     */
    public OAuthToken() {
    }

    public OAuthToken(final String accessToken, final long createdAtSeconds,
            final long timeToLiveSeconds, final String refreshToken) {
        this.accessToken = accessToken;
        this.createdAtSeconds = createdAtSeconds;
        this.timeToLiveSeconds = timeToLiveSeconds;
        this.refreshToken = refreshToken;
    }

    public static OAuthToken fromMerchantToken(MerchantOAuthAccessToken token) {
        return new OAuthToken(token.getAccessToken(), 0, 0, null);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Because of the getClass check, a subclass instance never equals an OAuthToken, even with
        // identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final OAuthToken that = (OAuthToken) o;

        return Objects.equal(accessToken, that.accessToken)
                && Objects.equal(timeToLiveSeconds, that.timeToLiveSeconds)
                && Objects.equal(createdAtSeconds, that.createdAtSeconds)
                && Objects.equal(refreshToken, that.refreshToken);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(accessToken, timeToLiveSeconds, createdAtSeconds, refreshToken);
    }

    @Override
    public String toString() {
        // The toString labels carry an m prefix and differ from the JSON names.
        return MoreObjects.toStringHelper(this).add("mAccessToken", accessToken)
                .add("mTimeToLiveSeconds", timeToLiveSeconds).add("mCreatedAtSeconds", createdAtSeconds)
                .add("mRefreshToken", refreshToken).toString();
    }
}
