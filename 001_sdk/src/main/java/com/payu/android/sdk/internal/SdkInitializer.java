package com.payu.android.sdk.internal;

import android.app.Activity;
import android.util.Log;

/**
 * Start-up checks run when the host app starts to use the SDK. The activities that show over the
 * host's screen must be declared in its manifest with
 * {@code android:theme="@android:style/Theme.Translucent"}; one declared with another theme is
 * reported in the log. The check runs on the task executor, off the caller's thread.
 */
public class SdkInitializer {

    private static final String TAG = SdkInitializer.class.getSimpleName();

    static final String[] TRANSLUCENT_ACTIVITIES = {
            "com.payu.android.sdk.payment.ui.PaymentActivity",
            "com.payu.android.sdk.payment.ui.AuthorizationActivity"};

    private final ActivityThemeChecker themeChecker;
    private final DefaultTaskExecutor executor;

    public SdkInitializer(ActivityThemeChecker themeChecker, DefaultTaskExecutor executor) {
        this.themeChecker = themeChecker;
        this.executor = executor;
    }

    public void initialize() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                checkThemes();
            }
        });
    }

    private void checkThemes() {
        for (String activityName : TRANSLUCENT_ACTIVITIES) {
            Class<? extends Activity> activityClass;
            try {
                activityClass = Class.forName(activityName).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!themeChecker.isThemed(activityClass, android.R.style.Theme_Translucent)) {
                Log.e(TAG, activityName + " must be declared with android:theme=\"@android:style/Theme.Translucent\"");
            }
        }
    }
}
