/*
 * Part of the stand-in for the payment REST server used by the example and the tests (see
 * StubServer): a PayU account that logs in with its email and password and holds a wallet.
 */
package com.payu.android.sdk.stubs;

public final class Account extends Wallet {
    /** The states of an account and the login error key each one gives. */
    public enum Status {
        ACTIVE(null),
        INACTIVE("user.error.inactive"),
        BLOCKED("user.error.userBlocked"),
        UNVERIFIED("user.error.status.unverified");

        final String errorKey;

        Status(String errorKey) {
            this.errorKey = errorKey;
        }
    }

    /** Password resets an email may ask for; later requests are refused. */
    public static final int PASSWORD_RESET_LIMIT = 3;

    public final String id;
    public final String email;
    public final String password;
    public volatile Status status = Status.ACTIVE;
    public volatile int passwordResets;

    Account(String id, String email, String password) {
        this.id = id;
        this.email = email;
        this.password = password;
    }
}
