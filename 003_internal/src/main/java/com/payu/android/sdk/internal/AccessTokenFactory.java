/*
 * Builds an OAuth access token from a token response, stamping its creation time in seconds from
 * the injected clock.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Preconditions;

public final class AccessTokenFactory {

    private TimeSource clock;

    public AccessTokenFactory(TimeSource clock) {
        this.clock = clock;
    }

    public final OAuthAccessToken toAccessToken(TokenResponse oAuthResponse) {
        Preconditions.checkArgument(oAuthResponse != null, "OAuthResponse cannot be null");
        // Integer division by 1000 truncates the clock reading, e.g. 1234567 becomes a creation
        // time of 1234.
        return new OAuthAccessToken(oAuthResponse.accessToken, clock.now() / 1000L, oAuthResponse.expiresIn, oAuthResponse.refreshToken);
    }
}
