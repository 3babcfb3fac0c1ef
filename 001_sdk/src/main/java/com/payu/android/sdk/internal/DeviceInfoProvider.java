package com.payu.android.sdk.internal;

import android.app.Activity;
import android.content.Context;

/**
 * Tracks the progress of a payment for the screen or context it was made for: when the payment
 * step ends, the SDK's progress dialog of an activity is removed.
 */
public final class DeviceInfoProvider {

    private final Context context;

    private DeviceInfoProvider(Context context) {
        this.context = context;
    }

    public static DeviceInfoProvider create(Context context) {
        return new DeviceInfoProvider(context);
    }

    public static DeviceInfoProvider from(Context context) {
        return create(context);
    }

    public void dismissProgress() {
        // An application context shows no dialog.
        if (context instanceof Activity) {
            ((Activity) context).removeDialog(DialogHelper.DIALOG_ID_PROGRESS);
        }
    }

    public void onPaymentFinished() {
        dismissProgress();
    }
}
