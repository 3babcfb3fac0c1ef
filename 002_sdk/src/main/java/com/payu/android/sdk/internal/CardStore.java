/*
 * Contract for saving, finding, checking and deleting one OAuth access token per user type.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

public interface CardStore {
    Optional<OAuthAccessToken> findCard(UserType userType);

    boolean containsCard(UserType userType);

    void deleteCard(UserType userType);

    void saveCard(UserType userType, OAuthAccessToken token);
}
