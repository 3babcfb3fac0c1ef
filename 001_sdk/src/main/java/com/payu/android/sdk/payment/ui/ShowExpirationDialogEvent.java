package com.payu.android.sdk.payment.ui;

/**
 * Asks the card form's activity to open the expiry picker at the month and year typed so far (0:
 * none).
 */
public final class ShowExpirationDialogEvent {
    private final int month;
    private final int year;

    public ShowExpirationDialogEvent(int month, int year) {
        this.month = month;
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
