package com.payu.android.sdk.internal;

/**
 * Held by ExpirationDatePickerDialog and not read; the dialog takes its dates from Calendar.
 */
final class ExpiryCalendar {
}
