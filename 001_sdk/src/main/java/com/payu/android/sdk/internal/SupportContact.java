package com.payu.android.sdk.internal;

/**
 * Where the about screen sends feedback e-mails and calls.
 */
public final class SupportContact {
    public final String email;
    public final String emailSubject;
    public final String phoneNumber;

    public SupportContact(String email, String emailSubject, String phoneNumber) {
        this.email = email;
        this.emailSubject = emailSubject;
        this.phoneNumber = phoneNumber;
    }
}
