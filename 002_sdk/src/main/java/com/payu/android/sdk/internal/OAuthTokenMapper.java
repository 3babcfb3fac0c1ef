/*
 * Converts a TokenResponse into an OAuthAccessToken stamped with the current time from the
 * TimeSource.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Preconditions;

public final class OAuthTokenMapper {
    private TimeSource clock;

    public OAuthTokenMapper(TimeSource clock) {
        this.clock = clock;
    }

    public final OAuthAccessToken toAccessToken(TokenResponse tokenResponse) {
        Preconditions.checkArgument(tokenResponse != null, "OAuthResponse cannot be null");

        // The creation time is clock.now() divided by 1000 with truncation, so 1234567 gives 1234;
        // expiresIn becomes timeToLive.
        return new OAuthAccessToken(tokenResponse.accessToken, clock.now() / 1000, tokenResponse.expiresIn, tokenResponse.refreshToken);
    }

}
