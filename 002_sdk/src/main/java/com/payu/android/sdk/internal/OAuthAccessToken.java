/*
 * Holds an OAuth access token with its refresh token, lifetime and creation time, under Gson names
 * that match the JSON it is read from and written to. OAuthTokenMapper builds instances from
 * server responses, TokenCipher encrypts and decrypts them, and equality compares all four fields.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public class OAuthAccessToken {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("time_to_live")
    public long timeToLive;

    @SerializedName("refresh_token")
    public String refreshToken;

    @SerializedName("created_at")
    public long createdAt;

    /**
     * The no-argument constructor lets Gson create instances while parsing.
     */
    public OAuthAccessToken() {
    }

    public OAuthAccessToken(final String accessToken, final long createdAt,
                            final long timeToLive, final String refreshToken) {
        this.accessToken = accessToken;
        this.createdAt = createdAt;
        this.timeToLive = timeToLive;
        this.refreshToken = refreshToken;
    }

    /**
     * Only the access token is carried over; createdAt and timeToLive are zero and refreshToken is
     * null.
     */
    public static OAuthAccessToken fromMerchantToken(MerchantOAuthAccessToken merchantToken) {
        return new OAuthAccessToken(merchantToken.getAccessToken(), 0L, 0L, null);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OAuthAccessToken that = (OAuthAccessToken) o;

        // All four fields must match, so two tokens with the same access token but different
        // creation times are not equal.
        return Objects.equal(this.accessToken, that.accessToken)
                && Objects.equal(this.timeToLive, that.timeToLive)
                && Objects.equal(this.createdAt, that.createdAt)
                && Objects.equal(this.refreshToken, that.refreshToken);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(accessToken, timeToLive, createdAt, refreshToken);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("mAccessToken", accessToken)
                .add("mTimeToLiveSeconds", timeToLive)
                .add("mCreatedAtSeconds", createdAt)
                .add("mRefreshToken", refreshToken)
                .toString();
    }
}
