/*
 * Declares storage of OAuthToken values keyed by UserType, with lookup, presence check, removal
 * and insertion.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

public interface ItemStore {
    Optional<OAuthToken> get(UserType userType);

    boolean contains(UserType userType);

    void remove(UserType userType);

    void put(UserType userType, OAuthToken token);
}
