/*
 * Carries the UserIdentity that a UserIdentityRequest returned, set once in the constructor for
 * subscribers to read.
 */
package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.internal.rest.model.user.UserIdentity;

/**
 * The logged-in user's identity (UserIdentityRequest), posted sticky.
 */
public class UserIdentitySuccessEvent {
    public final UserIdentity userIdentity;

    public UserIdentitySuccessEvent(UserIdentity userIdentity) {
        this.userIdentity = userIdentity;
    }
}
