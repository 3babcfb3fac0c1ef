/*
 * Static helpers that check and set Calendar fields and parse integers with a fallback.
 */
package com.payu.android.sdk.internal;

import java.util.Calendar;

public final class DateUtils {
    static boolean isValueInRange(Calendar date, int value, int fieldId) {
        if (value > date.getMaximum(fieldId) || value < date.getMinimum(fieldId)) {
            return false;
        }
        return true;
    }

    static void setToActualMaximum(Calendar date, int fieldId) {
        date.set(fieldId, date.getActualMaximum(fieldId));
    }

    /**
     * Null, "", " 7" and text past the int range all throw NumberFormatException here and yield 0.
     */
    static int parseIntOrZero(String value) {
        try {
            return Integer.valueOf(value).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
