/*
 * Wraps a single YesNo value; fromBoolean maps true to YES and false to NO.
 */
package com.payu.android.sdk.internal;

public final class YesNoOption {

    private YesNo value;

    public YesNoOption(YesNo yesNo) {
        this.value = yesNo;
    }

    public enum YesNo {
        YES, NO;

        public static YesNo fromBoolean(boolean value) {
            return value ? YesNo.YES : YesNo.NO;
        }
    }

}
