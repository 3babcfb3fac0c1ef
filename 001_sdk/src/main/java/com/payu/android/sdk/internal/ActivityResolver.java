/*
 * Wraps a PackageManager for checking which activities can handle an intent and builds ACTION_VIEW
 * intents from URI strings. Two code-backed enums turn integer result codes back into typed
 * values.
 */
package com.payu.android.sdk.internal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ActivityResolver {
    public PackageManager packageManager;

    public ActivityResolver(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Only parses the string, so the intent is built even when no installed app can open the URI;
     * that is checked separately through packageManager.
     */
    public static Intent createViewIntent(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Each constant forwards to its matching PaymentResultVisitor callback through accept, so
     * callers branch on the result type without a switch.
     */
    public enum PaymentResultType {
        SUCCESS(-1) {
            @Override
            public final <T> T accept(PaymentResultVisitor<T> visitor) {
                return visitor.onSuccess();
            }
        }, CANCEL(0) {
            @Override
            public final <T> T accept(PaymentResultVisitor<T> visitor) {
                return visitor.onCancel();
            }
        }, CANT_DO(2) {
            @Override
            public final <T> T accept(PaymentResultVisitor<T> visitor) {
                return visitor.onCantDo();
            }
        }, ERROR(1) {
            @Override
            public final <T> T accept(PaymentResultVisitor<T> visitor) {
                return visitor.onError();
            }
        };

        private final int resultCode;

        PaymentResultType(int resultCode) {
            this.resultCode = resultCode;
        }

        public abstract <T> T accept(PaymentResultVisitor<T> visitor);

        public int getResultCode() {
            return resultCode;
        }

        /**
         * Linear search over the four constants; any other code, such as 3 or -2, falls back to
         * ERROR instead of failing.
         */
        public static PaymentResultType fromCode(int resultCode) {
            for (PaymentResultType e : values()) {
                if (e.getResultCode() == resultCode) {
                    return e;
                }
            }

            return ERROR;
        }
    }

    public enum UcStatus {
        UC_UNKNOWN(0),
        UC_WEB(2),
        UC_ABORT(1);

        private final int code;

        UcStatus(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }

        /**
         * Codes outside 0 to 2 map to UC_UNKNOWN, e.g. fromCode(5) returns UC_UNKNOWN.
         */
        public static UcStatus fromCode(int code) {
            for (UcStatus e : values()) {
                if (e.getCode() == code) {
                    return e;
                }
            }

            return UC_UNKNOWN;
        }
    }

    public static final String TAG = ActivityResolver.class.getSimpleName();
}
