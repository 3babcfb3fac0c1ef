/*
 * Carries the mail address from a successful password reset. Two events are equal when their mail
 * values are equal, with two nulls counting as equal through Guava Objects.equal. hashCode uses
 * the same single field, so equal events give equal hashes.
 */
package com.payu.android.sdk.internal.event;

import com.google.common.base.Objects;

public class PasswordResetSuccessEvent {

    private String mMail;

    public PasswordResetSuccessEvent(String mail) {
        mMail = mail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PasswordResetSuccessEvent that = (PasswordResetSuccessEvent) o;
        return Objects.equal(mMail, that.mMail);
    }

    public String getMail() {
        return mMail;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mMail);
    }
}
