package com.payu.android.sdk.internal;

import android.app.Activity;

/**
 * Leaves the activity as it is, for API levels without an action bar.
 */
final class NoOpActionBarDecorator implements ViewStyler<Activity> {
    @Override
    public void style(Activity activity) {
    }
}
